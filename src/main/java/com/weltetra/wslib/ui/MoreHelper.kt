/*
 * Ties a LazyHelper's paging to a SmartRefreshLayout: pull-to-refresh resets to page 1 and
 * reloads, and load-more advances the page. Results given to doRefresh keep datas in page order,
 * and loadComplete ends both spinners.
 */
package com.weltetra.wslib.ui

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

abstract class MoreHelper<T>(
    val smart: SmartRefreshLayout,
) : LazyHelper() {

    protected var datas = ArrayList<T>()

    init {
        smart.run {
            setEnableRefresh(true)
            setEnableLoadMore(true)
            setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // Calls refresh with type 0, which does nothing until initLazy has run once.
                    this@MoreHelper.refresh()
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    this@MoreHelper.loadMore()
                }
            })
        }
    }

    fun context(): Context {
        return smart.context
    }

    fun string(@StringRes resId: Int): String {
        return context().getString(resId)
    }

    fun color(@ColorRes resId: Int): Int {
        return context().getColor(resId)
    }

    override fun hasNext(hasNext: Boolean) {
        super.hasNext(hasNext)
        // Marks the footer as having no more data when hasNext is false, and clears that mark
        // again when refresh passes true.
        smart.setNoMoreData(!hasNext)
        if (!hasNext) smart.finishLoadMoreWithNoMoreData()
    }


    /**
     * The base doRefresh clears datas on page 1 before the new items are appended; e.g. page 2
     * with 12 of 20 items appends 12 and ends load-more.
     */
    fun doRefresh(
        newData: List<T>?,
        pageSize: Int = 20,
    ) {
        doRefresh(datas, newData, pageSize)
        if (newData != null) datas.addAll(newData)
    }

    fun loadComplete() {
        smart.finishLoadMore()
        smart.finishRefresh()
    }

    open fun loadError() {
        smart.finishLoadMoreWithNoMoreData()
    }
}
