/*
 * Per-page loader that defers its first load until initLazy is called and tracks a 1-based page
 * number for paging.
 */
package com.weltetra.wslib.ui

abstract class LazyHelper {

    private var isLoad = false
    protected var page: Int = 1

    open fun initData(){

    }

    abstract fun loadData()

    /**
     * Runs initData and then loadData once; later calls return at once because isLoad is already
     * set.
     */
    fun initLazy() {
        if (isLoad) return

        initData()
        loadData()
        isLoad = true
    }

    open fun onHiddenChanged(hidden: Boolean) {

    }

    open fun refresh(type: Int = 0) {
        if (!isLoad) return
        if (type == 0) {
            page = 1
            hasNext(true)
            loadData()
        }
    }

    open fun loadMore() {
        page++
        loadData()
    }


    open fun hasNext(hasNext: Boolean) {

    }

     /**
      * Clears oldData on page 1 but does not add newData; a null page, or one shorter than
      * pageSize (e.g. 25 of 40), calls hasNext(false).
      */
     open fun doRefresh(
        oldData: MutableList<*>,
        newData: List<*>?,
        pageSize: Int?=40,
    ) {
        if (page == 1) oldData.clear()
        if (newData != null && newData.size >= (pageSize ?: 40)) return
        hasNext(false)
    }
}
