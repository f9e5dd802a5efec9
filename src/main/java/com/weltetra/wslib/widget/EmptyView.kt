/*
 * Fills a view inflated from the library's empty layout with the default picture and no-data text,
 * and hides its progress indicator. Each lookup is null-safe, so a view lacking one of the ids
 * just skips that part.
 */
package com.weltetra.wslib.widget

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.weltetra.wslib.R

/**
 * The look of the library's empty-list view (R.layout.view_empty): the no-data picture and text,
 * the loading progress hidden until emptyState(2).
 */
object EmptyView {

    fun setDefStyle(view: View) {
        view.findViewById<ImageView>(R.id.empty_pic)?.setImageResource(R.drawable.ic_empty)
        view.findViewById<TextView>(R.id.empty_txt)?.text = view.context.getString(R.string.empty_data)
        view.findViewById<View>(R.id.progress)?.visibility = View.GONE
    }
}
