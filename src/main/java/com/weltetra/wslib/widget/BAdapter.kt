/*
 * A banner adapter whose pages are full-size, center-cropped ImageViews. onCreateHolder builds
 * each ImageView, and onBindView hands it and its data item to the optional dataBindView callback,
 * which does all the loading; without the callback the pages stay empty.
 */
package com.weltetra.wslib.widget

import android.view.ViewGroup
import android.widget.ImageView
import com.weltetra.wslib.ui.BViewHolder
import com.youth.banner.adapter.BannerAdapter

class BAdapter(list: List<Any>, var dataBindView: ((view: ImageView, data: Any) -> Unit)? = null) :
    BannerAdapter<Any, BViewHolder>(list) {
    override fun onBindView(holder: BViewHolder, data: Any, position: Int, size: Int) {
        // The cast holds because onCreateHolder makes every item view an ImageView.
        dataBindView?.invoke(holder.itemView as ImageView, data)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BViewHolder {
        val imageView = ImageView(parent.context)
        imageView.layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return BViewHolder(imageView)
    }

    companion object

}
