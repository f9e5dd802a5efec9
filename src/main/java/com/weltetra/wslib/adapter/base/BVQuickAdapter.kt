/*
 * Adapts a BaseQuickAdapter list to ViewBinding rows. Each row is created by inflating a binding
 * through the supplied inflate function and wrapping it in a BindViewHolder. Each bind then passes
 * that holder's binding, the position and the item to renderView.
 */
package com.weltetra.wslib.adapter.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.weltetra.wslib.ui.BindViewHolder
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * @param inflate 初始化ViewBinding
 * @param layParams Item布局参数
 * @param renderView 绑定Item
 */
class BVQuickAdapter<T : Any, VB : ViewBinding>(
    private val inflate: (layoutInflater: LayoutInflater) -> VB,
    private val layParams: ((ViewGroup.MarginLayoutParams) -> ViewGroup.MarginLayoutParams)? = null,
    private val renderView: (viewBind: VB, position: Int, item: T) -> Unit
) : BaseQuickAdapter<T, BindViewHolder<VB>>() {

    override fun onBindViewHolder(holder: BindViewHolder<VB>, position: Int, item: T?) {
        // A null item is skipped, so renderView only ever receives a non-null item.
        if (item == null) {
            return
        }
        renderView(holder.viewBind, position, item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): BindViewHolder<VB> {
        val binding = inflate(LayoutInflater.from(context))
        val margLp = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Every row starts at full width and content height; layParams may adjust or replace these
        // margin parameters, and without it they are used as they are.
        binding.root.layoutParams = layParams?.invoke(margLp) ?: margLp
        return BindViewHolder(binding)
    }
}
