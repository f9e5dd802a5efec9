package com.weltetra.wslib.net

import android.annotation.SuppressLint
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.NetworkUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.lang.reflect.Type
import org.json.JSONObject

/**
 * Tip：lifecycleOwner 传 this时，确保无内存泄漏，传 activity时，页面销毁，回调方法会取消
 */
inline fun <reified O : Any> Observable<ResponseWrapper>.call(
        lifecycleOwner: LifecycleOwner? = null,
        noinline error: ((ResponseWrapper) -> Unit) = {},
        noinline end: (() -> Unit) = {},
        noinline explainData: ((data: String) -> String) = { it },
        noinline success: ((O) -> Unit)
) {
    get(lifecycleOwner, O::class.java, error, end, explainData, success)
}


fun <O> Observable<ResponseWrapper>.get(
        lifecycleOwner: LifecycleOwner? = null,
        type: Type = String::class.java,
        error: ((ResponseWrapper) -> Unit) = {},
        complete: (() -> Unit) = {},
        explainData: ((data: String) -> String) = { it },
        success: ((O) -> Unit)
) {
    if (!RetrofitUtils.allowAccessToTheAgent && (NetworkUtils.isUsingVPN() || NetworkUtils.isBehindProxy())) {
        error.invoke(ResponseWrapper().also {
            it.code = ExceptionReason.PROXY.code
            it.msg = ExceptionReason.PROXY.msg
        })
        return
    }
    subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TypeObserver(lifecycleOwner, success, type, error, complete, explainData))
}

/**
 * 网络请求
 *onSuccess 业务成功状况下，回调成功，非业务成功，调用onError  onError 网络失败，业务失败回调
 */
inline fun Observable<ResponseWrapper>.start(
        noinline onSuccess: ((ResponseWrapper) -> Unit) = {},
        noinline onError: ((ResponseWrapper) -> Unit) = {},
        noinline onStart: ((Disposable) -> Unit) = {},
        noinline onComplete: (() -> Unit) = {}
) {
    if (!RetrofitUtils.allowAccessToTheAgent && (NetworkUtils.isUsingVPN() || NetworkUtils.isBehindProxy())) {
        throw IllegalStateException(
                ResponseWrapper().also {
                    it.code = ExceptionReason.PROXY.code
                    it.msg = ExceptionReason.PROXY.msg
                }.toString()
        )
    }
    start(object : NetObserver() {
        override fun onSubscribe(d: Disposable) {
            super.onSubscribe(d)
            onStart.invoke(d)
        }

        override fun onComplete() {
            super.onComplete()
            onComplete.invoke()
        }

        override fun onResponseNext(response: ResponseWrapper) {
            super.onResponseNext(response)
            if (response.success) {
                onSuccess.invoke(response)
            } else {
                onError.invoke(response)
            }
        }
    })
}

/**
 * 网络请求
 */
@SuppressLint("CheckResult")
fun Observable<ResponseWrapper>.start(
        loadState: MutableLiveData<NetState>? = null,
        response: MutableLiveData<ResponseWrapper>? = null,
        action: Int? = null
) {
    this.start(NetObserver(loadState, response, action))
}

/**
 * 网络请求
 * liveData 必须保证no allocate
 */
fun Observable<ResponseWrapper>.start(liveData: MutableLiveData<JSONObject>, vararg keys: String) {
    start(liveData, null, *keys)
}

/**
 * 网络请求
 * liveData 必须保证no allocate
 */
fun Observable<ResponseWrapper>.start(liveData: MutableLiveData<JSONObject>, loadState: MutableLiveData<NetState>? = null, response: MutableLiveData<ResponseWrapper>? = null, action: Int? = 0, vararg keys: String) {
    start(liveData, loadState, response, action, null, *keys)
}

/**
 * 网络请求
 * liveData 必须保证no allocate
 */
fun Observable<ResponseWrapper>.start(liveData: MutableLiveData<*>, type: Type? = null, vararg keys: String) {
    start(liveData, null, null, null, type, *keys)
}

/**
 * 网络请求
 * liveData 必须保证no allocate
 */
@Suppress("UNCHECKED_CAST")
fun <T> Observable<ResponseWrapper>.start(
        liveData: MutableLiveData<T>,
        loadState: MutableLiveData<NetState>? = null,
        response: MutableLiveData<ResponseWrapper>? = null,
        action: Int? = null,
        type: Type? = null,
        vararg keys: String
) {
    if (!RetrofitUtils.allowAccessToTheAgent && (NetworkUtils.isUsingVPN() || NetworkUtils.isBehindProxy())) {
        throw IllegalStateException(
                ResponseWrapper().also {
                    it.code = ExceptionReason.PROXY.code
                    it.msg = ExceptionReason.PROXY.msg
                }.toString()
        )
    }

    this.start(object : NetObserver(loadState, response, action) {
        override fun onResponse(wrapper: ResponseWrapper) {
            super.onResponse(wrapper)
            if (!wrapper.success) {
                return
            }
            if (type == null) {
                liveData.value = wrapper.parseJson(*keys) as T
            } else {
                liveData.value = wrapper.parses(type, *keys)
            }
        }
    })
}

/**
 * 直接设置Observer 可以在ui线程调用
 */
@SuppressLint("CheckResult")
fun Observable<ResponseWrapper>.start(observer: DefaultObserver) {
    compose { upstream ->
        upstream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }.subscribe(observer)
}
