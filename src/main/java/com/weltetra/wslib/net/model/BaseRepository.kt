/*
 * Tracks paging for a list load: refresh() and next() set the page and load type, and doRefresh
 * gathers each page into pageData, marking the last page through the optional loadState.
 */
package com.weltetra.wslib.net.model

import androidx.lifecycle.MutableLiveData
import com.weltetra.wslib.net.NetState
import com.weltetra.wslib.net.ResponseWrapper

open class BaseRepository constructor (loadState: MutableLiveData<NetState>?, response: MutableLiveData<ResponseWrapper>?) {

    protected var loadState:MutableLiveData<NetState> ?= loadState
    protected var response: MutableLiveData<ResponseWrapper> ?= response
    protected var loadType = LoadType.Load

    protected var page = 1
    protected var pageData: MutableList<Any> ?= null

    constructor() : this(null, null)

    fun doRefresh(newData:List<Any?>?, pageSize:Int ?= 40, action:Int?=0){
        // Page 1 starts the list over.
        if(page == 1){
            pageData?.clear()
        }
        if(pageData == null){
            pageData = ArrayList()
        }
        if (newData != null) pageData?.addAll(newData.filterNotNull())
        // A null or short page means there is no more data: with pageSize 40, a page of 25 items
        // posts Last but a page of exactly 40 does not; without a loadState nothing is posted.
        if(newData == null || newData.size < (pageSize ?: 40)) {
            loadState?.value = NetState(action ?: 0, NetState.State.Last)
        }
    }

    open fun loadType(loadType: LoadType) {
        this.loadType = loadType
    }

    open fun refresh() {
        page = 1
        loadType = LoadType.Refresh
    }

    open fun next() {
        page++
        loadType = LoadType.Next
    }
}
