/*
 * An RxJava observer that mirrors a request's lifecycle into optional LiveData. It posts Start on
 * subscribe, Load for each item, End on completion, and End then Error on failure. Each
 * ResponseWrapper goes to responseLD after DefaultObserver handles it, and every NetState carries
 * this observer's action.
 */
package com.weltetra.wslib.net

import androidx.lifecycle.MutableLiveData
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 默认的网络请求rx观察者
 */
open class NetObserver :DefaultObserver{
    private var loadState:MutableLiveData<NetState>?= null
    private var responseLD:MutableLiveData<ResponseWrapper>? = null

    /**
     * Passes no LiveData, so this form only adds the DefaultObserver behavior.
     */
    constructor(action:Int? = 0):this(null,null, action)

    constructor(loadState:MutableLiveData<NetState>?, response:MutableLiveData<ResponseWrapper>?, action:Int? = null):super() {
        this.loadState = loadState
        this.responseLD = response
        // A null action falls back to the base class's action().
        super.action = action ?: this.action()//如果传入了action则取之
    }

    override fun onResponseNext(response: ResponseWrapper) {
        super.onResponseNext(response)
        responseLD?.value = response
    }

    override fun onSubscribe(d: Disposable) {
        super.onSubscribe(d)
        loadState?.value = NetState(action, NetState.State.Start)
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        loadState?.value = NetState(action, NetState.State.End)
        // Observers see End before Error; LiveData setValue throws when called off the main
        // thread.
        loadState?.value = NetState(action, NetState.State.Error)
    }

    override fun onComplete() {
        loadState?.value = NetState(action, NetState.State.End)
    }

    override fun onNext(t: ResponseWrapper) {
        super.onNext(t)
        loadState?.value = NetState(action, NetState.State.Load)
    }
}
