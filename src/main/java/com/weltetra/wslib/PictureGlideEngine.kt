/*
 * Adapts Glide to the picture selector's ImageEngine interface. Three load methods delegate to
 * GlideUtils.load with the view and url, and the sized variant calls Glide directly with
 * override(maxWidth, maxHeight). Pause and resume do nothing.
 */
package com.weltetra.wslib

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.luck.picture.lib.engine.ImageEngine

class PictureGlideEngine : ImageEngine {

    override fun loadImage(context: Context?, url: String?, imageView: ImageView?) {
        imageView?.let { GlideUtils.load(it, url) }
    }

    override fun loadImage(context: Context, imageView: ImageView?, url: String?, maxWidth: Int, maxHeight: Int) {
        // A null view returns before Glide is touched.
        if (imageView==null)return
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
    }

    override fun loadAlbumCover(context: Context?, url: String?, imageView: ImageView?) {
        imageView?.let { GlideUtils.load(it, url) }
    }

    override fun loadGridImage(context: Context?, url: String?, imageView: ImageView?) {
        imageView?.let { GlideUtils.load(it, url) }
    }

    override fun pauseRequests(context: Context?) {
    }

    override fun resumeRequests(context: Context?) {
    }

    companion object {

        /**
         * Returns a new engine on every call.
         */
        fun createGlideEngine(): ImageEngine {
            return PictureGlideEngine()
        }
    }
}
