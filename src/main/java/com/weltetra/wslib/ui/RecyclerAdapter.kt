/*
 * Shows a fixed number of pages, each built by default as a pull-to-refresh container around its
 * own RecyclerView. onCreateViewHolder gets each page view from contentView, and subclasses may
 * override either contentView overload. SmartHolder then finds the two inner views by id when they
 * are first used.
 */
package com.weltetra.wslib.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.weltetra.wslib.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

abstract class RecyclerAdapter(private var itemSize: Int) :
    LazyRecyclerAdapter<RecyclerAdapter.SmartHolder>() {
    companion object {
        fun getRefreshRecyclerView(context: Context): SmartRefreshLayout {
            val layout = SmartRefreshLayout(context)
            // SmartHolder finds views by this id and by recyclerView. A custom contentView without
            // them makes those lookups return null.
            layout.id = R.id.smart
            layout.setEnableOverScrollDrag(true)
            //view
            layout.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            //recycler
            val rec = RecyclerView(context)
            layout.addView(
                rec.apply { this.id = R.id.recyclerView },
                ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            return layout
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartHolder {
        // The view type is passed through, so subclasses can build different pages per type with
        // the two-argument overload.
        return SmartHolder(contentView(parent.context, viewType))
    }

    /**
     * 创建ViewHolder
     * parent.context
     */
    open fun contentView(context: Context): View = getRefreshRecyclerView(context)
    /**
     * By default this ignores viewType, so every type gets the same refresh layout.
     */
    open fun contentView(context: Context, viewType: Int): View = contentView(context)
    /**
     * The count comes only from the constructor value, never from any data list.
     */
    override fun getItemCount(): Int {
        return itemSize
    }

    class SmartHolder(itemView: View) : LazyRecyclerAdapter.LazyViewHolder(itemView) {
        val smart by lazy { itemView.findViewById<SmartRefreshLayout>(R.id.smart) }
        val recyclerView by lazy {
            itemView.findViewById<RecyclerView>(R.id.recyclerView)
        }
    }
}
