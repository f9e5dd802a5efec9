/*
 * Wraps Glide for loading images into ImageViews, downloading images and clearing Glide's memory
 * cache. Each view-bound loader first checks that the view's activity is alive and that the model
 * is non-null, then builds a Glide request on the view. loadCircle and loadRound only hand load a
 * factory for their RequestOptions. loadListener and download report through a callback that
 * receives null on failure. The public no-argument clear empties Glide's memory cache for the
 * whole app, while the private ImageView extension clears a single view's request.
 */
package com.weltetra.wslib

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import java.io.File

object GlideUtils {

    /**
     * 加载图片
     */
    fun load(view: ImageView, model: Any?, options: (() -> RequestOptions)? = null): Unit = view.run {
        // Loading stops when the view's activity is no longer alive, because Glide.with on a
        // destroyed activity throws.
        if (!isAlive()) return
        if (model == null) {
            clear()
            return
        }
        // The outer apply is Kotlin's scope function on the RequestBuilder; the inner apply is
        // Glide's RequestBuilder.apply, which merges in the options that the factory builds once
        // per call.
        Glide.with(this).load(model).apply {
            options?.let {
                apply(it.invoke())
            }
        }.into(this)
    }

    /**
     * 加载图片
     */
    fun loadListener(view: ImageView, model: Any?, listener: (Drawable?) -> Unit): Unit = view.run {
        if (!isAlive()) return
        if (model == null) {
            clear()
            return
        }
        Glide.with(this).load(model).addListener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?, 
                model: Any?, 
                target: Target<Drawable>, 
                isFirstResource: Boolean
            ): Boolean {
                // Returning true marks the failure as handled, so Glide skips the target's own
                // failure handling and only the callback, with null, reports it.
                listener.invoke(null)
                return true
            }

            override fun onResourceReady(
                resource: Drawable, 
                model: Any, 
                target: Target<Drawable>?, 
                dataSource: DataSource, 
                isFirstResource: Boolean
            ): Boolean {
                // Returning true stops Glide from putting the drawable on the target, so the view
                // is set by hand here after the callback has run.
                listener.invoke(resource)
                resource?.let { setImageDrawable(it) }
                return true
            }
        }).into(this)
    }

    /**
     * 以圆形加载图片
     */
    fun loadCircle(view: ImageView, model: Any?): Unit = view.run {
        if (!isAlive()) return
        if (model == null) {
            clear()
            return
        }
        load(this, model) {
            RequestOptions.circleCropTransform()
        }
    }

    /**
     * 以圆角加载图片
     */
    fun loadRound(view: ImageView, model: Any?, radius: Int = SizeUtils.dp2px(10F)): Unit = view.run {
        if (!isAlive()) return
        if (model == null) {
            clear()
            return
        }
        load(this, model) {
            // The default radius is converted from 10dp to pixels on every call, so corner size
            // follows screen density.
            RequestOptions.bitmapTransform(RoundedCorners(radius))
        }
    }

    /**
     * 下载图片
     */
    fun download(url: String, downloadListener: (File?) -> Unit) {
        // Uses the application context, so the download is not tied to an activity lifecycle;
        // downloadOnly fetches the source into Glide's disk cache, preload starts it without a
        // view, and the callback gets the cached File or null.
        Glide.with(Utils.getApp())
            .downloadOnly()
            .load(url)
            .listener(object : RequestListener<File> {
                override fun onLoadFailed(
                    e: GlideException?, 
                    model: Any?, 
                    target: Target<File>, 
                    isFirstResource: Boolean
                ): Boolean {
                    downloadListener.invoke(null)
                    return true
                }

                override fun onResourceReady(
                    resource: File, 
                    model: Any, 
                    target: Target<File>?, 
                    dataSource: DataSource, 
                    isFirstResource: Boolean
                ): Boolean {
                    downloadListener.invoke(resource)
                    return true
                }
            })
            .preload()
    }

    /**
     * 清理缓存
     */
    fun clear() {
        Glide.get(Utils.getApp()).clearMemory()
    }

    /**
     * 清理
     */
    private fun ImageView.clear() {
        // Clears whatever request Glide holds for this view and releases its resource.
        Glide.with(context).clear(this)
    }

    private fun ImageView.isAlive() = ActivityUtils.isActivityAlive(context)
}
