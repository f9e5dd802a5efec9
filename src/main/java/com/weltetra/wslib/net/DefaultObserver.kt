/*
 * Turns a stream of ResponseWrapper results into subclass callbacks, with logout handling checked
 * first. A successful item goes to onResponse and then onResponseNext. A failure is converted into
 * a ResponseWrapper carrying an ExceptionReason code and message and is delivered only through
 * onResponseNext. That hook therefore sees every non-logout outcome, each tagged with this
 * observer's action value.
 */
package com.weltetra.wslib.net

import com.google.gson.JsonParseException
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.UnknownHostException
import java.text.ParseException
import org.json.JSONException
import retrofit2.HttpException

abstract class DefaultObserver : Observer<ResponseWrapper> {

    /**
     * Fixed once during construction by calling action(), so an override of action() runs before
     * the subclass's own properties are initialised.
     */
    protected var action: Int = action()

    protected open fun action(): Int = 0

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: ResponseWrapper) {
        // A response whose code equals the configured logout code triggers logout and reaches
        // neither callback.
        t.action = action
        if (t.code == NetConfig.instance?.loginOutCode()) {
            NetConfig.instance?.logout()
        } else {
            if (t.success) {
                onResponse(t)
            }
            onResponseNext(t)
        }
    }

    open fun onResponseNext(t: ResponseWrapper) {}

    open fun onResponse(responseData: ResponseWrapper) {}

    override fun onError(e: Throwable) {
        Logs.w("Http", "error:$e")
        // The throwable is mapped by type; for example, an UnknownHostException becomes a response
        // with code -3 and CONNECT_ERROR's message.
        when (e) {
            is HttpException -> {
                // HTTP错误
                onException(ExceptionReason.BAD_NETWORK)
            }
            is ConnectException, is UnknownHostException -> {
                // 连接错误
                onException(ExceptionReason.CONNECT_ERROR)
            }
            is InterruptedIOException -> {
                // 连接超时
                onException(ExceptionReason.CONNECT_TIMEOUT)
            }
            is JsonParseException, is JSONException, is ParseException -> {
                // 解析错误
                onException(ExceptionReason.PARSE_ERROR)
            }
            else -> {
                onException(ExceptionReason.UNKNOWN_ERROR)
            }
        }
        onComplete()
    }

    private fun onException(reason: ExceptionReason) {
        val errRsp = ResponseWrapper()
        errRsp.code = reason.code
        errRsp.msg = reason.msg
        errRsp.action = action
        onResponseNext(errRsp)
    }

    override fun onComplete() {
    }
}
