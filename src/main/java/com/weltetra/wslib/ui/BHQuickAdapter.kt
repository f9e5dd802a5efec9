/*
 * Single-view-type adapter that builds each holder from the layout resource, or from the view
 * factory when the resource is 0, and hands non-null items to bindListener.
 */
package com.weltetra.wslib.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.annotation.LayoutRes
import com.weltetra.wslib.inflate
import com.chad.library.adapter4.BaseQuickAdapter

class BHQuickAdapter<T : Any>(
    @LayoutRes private val resource: Int = 0,
    private val view: (Context) -> View? = { null },
    private val layParams: (MarginLayoutParams) -> MarginLayoutParams = { it },
    private val bindListener: (BViewHolder, Int, T) -> Unit,
): BaseQuickAdapter<T, BViewHolder>() {


    override fun onBindViewHolder(holder: BViewHolder, position: Int, item: T?) {
        item ?: return

        bindListener(holder, position,item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): BViewHolder {
        // A resource of 0 selects the factory, which must then return a view. With the default {
        // null }, the !! throws NullPointerException.
        if (resource == 0){
            return BViewHolder(view(context)!!.apply {
                layoutParams = layParams(
                    ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                )
            })
        }
        // A non-zero resource is inflated with layParams passed through.
        return BViewHolder(context.inflate(resource, layoutParams = layParams))
    }

}
