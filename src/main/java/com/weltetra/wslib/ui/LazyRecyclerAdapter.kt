/*
 * ViewPager2 adapter whose holders may carry a LazyHelper that loads its page once, when it is
 * bound as the starting page or when it is selected. Bound holders are remembered by position so
 * that refresh can reach them. currentItem sets the starting page and a listener; it jumps at once
 * if a pager is already stored, and otherwise bindViewPager makes the jump after attaching itself.
 */
package com.weltetra.wslib.ui

import android.view.View
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.weltetra.wslib.bindViewPager2
import net.lucode.hackware.magicindicator.MagicIndicator

abstract class LazyRecyclerAdapter<VH : LazyRecyclerAdapter.LazyViewHolder> :
    RecyclerView.Adapter<LazyRecyclerAdapter.LazyViewHolder>() {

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
     * The starting page begins loading as soon as it is bound, and repeat initLazy calls are
     * ignored by the helper. The listener fires once, and only when the starting page is not 0.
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

    fun bindViewPager(viewPager: ViewPager2, isLazy: Boolean? = true): LazyRecyclerAdapter<VH> {
        this.viewPager = viewPager
        // With isLazy true the pager keeps every page alive offscreen; e.g. 5 items give a limit
        // of 5. itemCount is read at this moment and must be at least 1, since ViewPager2 rejects
        // a limit of 0. A null isLazy skips this step but still registers the selection callback.
        if (isLazy == true) viewPager.offscreenPageLimit = itemCount
        if (viewPager.adapter == null) viewPager.adapter = this
        // After the adapter, since a pager without one ignores the jump.
        if (currentItem > 0) {
            viewPager.setCurrentItem(currentItem, false)
        }
        if (isLazy != false) {
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    initLazy(position)
                }
            })
        }
        return this
    }

    fun bindIndicator(indicator: MagicIndicator): LazyRecyclerAdapter<VH> {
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
     * and 1 bound refreshes page 1 only.
     */
    fun refresh(type: Int = 0, vararg index: Int) {
        index.forEach {
            if (viewHolders.containsKey(it)) viewHolders[it]?.lazyHelper?.refresh(type)
        }
    }


    fun currentItem(
        currentItem: Int,
        lazyListener: ((currentItem: Int) -> Unit)? = null,
    ): LazyRecyclerAdapter<VH> {
        if (currentItem > 0) viewPager?.setCurrentItem(currentItem, false)
        this.currentItem = currentItem
        this.lazyListener = lazyListener
        return this
    }

    open class LazyViewHolder(itemView: View) : BViewHolder(itemView) {
        var lazyHelper: LazyHelper? = null
    }
}
