/*
 * RecyclerView adapter for ViewPager2 pages whose holders may carry a LazyHelper, so each page
 * loads its data once it is bound as the starting page or selected. Bound holders are kept by
 * position so later refresh calls can reach them. The starting page is set with currentItem:
 * called before bindViewPager, the jump waits for binding; called after, it jumps at once.
 * bindIndicator needs bindViewPager first, because it only acts on a stored pager.
 */
package com.weltetra.wslib.ui

import android.view.View
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.weltetra.wslib.bindViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator

abstract class LazyPageRecyclerAdapter<VH : LazyPageRecyclerAdapter.LazyViewHolder> :
    RecyclerView.Adapter<LazyPageRecyclerAdapter.LazyViewHolder>() {

    /**
     * Keyed by adapter position; a rebind overwrites the entry, and positions never bound are
     * absent.
     */
    var viewHolders: MutableMap<Int, LazyViewHolder> = ArrayMap()
    private var viewPager: ViewPager2? = null
    private var isLoaded = false
    private var currentItem = 0
    private var lazyListener: ((currentItem: Int) -> Unit)? = null

    abstract fun bindItemHolder(holder: VH, position: Int)

    /**
     * The starting page begins loading as soon as it is bound, before any selection event, and
     * LazyHelper.initLazy ignores repeat calls. The listener fires once, and only when the
     * starting page is not 0.
     */
    override fun onBindViewHolder(holder: LazyViewHolder, position: Int) {
        @Suppress("UNCHECKED_CAST")
        bindItemHolder(holder as VH, position)
        viewHolders[position] = holder
        if (!isLoaded && position == currentItem) {
            holder.lazyHelper?.initLazy()
        }

        if (currentItem != 0) {
            if (!isLoaded && position == currentItem) {
                this.isLoaded = true
                lazyListener?.invoke(currentItem)
            }
        }
    }

    fun bindViewPager(
        viewPager: ViewPager2,
        isLazy: Boolean? = true,
    ): LazyPageRecyclerAdapter<VH> {
        this.viewPager = viewPager
        if (viewPager.adapter == null) viewPager.adapter = this
        // After the adapter, since a pager without one ignores the jump.
        if (currentItem > 0) {
            viewPager.setCurrentItem(currentItem, false)
        }
        // A null isLazy still registers the callback; only false turns off loading on selection.
        if (isLazy != false) {
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    initLazy(position)
                }
            })
        }
        return this
    }

    fun bindIndicator(indicator: MagicIndicator): LazyPageRecyclerAdapter<VH> {
        viewPager?.let {
            indicator.bindViewPager2(it)
        }
        return this
    }

    private fun initLazy(position: Int) {
        if (viewHolders[position]?.lazyHelper != null) {
            viewHolders[position]?.lazyHelper?.initLazy()
        }
    }

    fun refresh(type: Int = 0) {
        viewHolders.forEach {
            it.value.lazyHelper?.refresh(type)
        }
    }


    /**
     * Refreshes only the listed positions that have been bound; e.g. refresh(0, 1, 3) with pages 0
     * and 1 bound refreshes pages 1 only.
     */
    fun refresh(type: Int = 0, vararg index: Int) {
        index.forEach {
            if (viewHolders.containsKey(it)) viewHolders[it]?.lazyHelper?.refresh(type)
        }
    }


    fun currentItem(
        currentItem: Int,
        lazyListener: ((currentItem: Int) -> Unit)? = null,
    ): LazyPageRecyclerAdapter<VH> {
        if (currentItem > 0) viewPager?.setCurrentItem(currentItem, false)
        this.currentItem = currentItem
        this.lazyListener = lazyListener
        return this
    }

    open class LazyViewHolder(itemView: View) : BViewHolder(itemView) {
        var lazyHelper: LazyHelper? = null
    }
}
