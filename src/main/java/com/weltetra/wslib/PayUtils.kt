/*
 * Fetches the available payment methods with a cache, creates an order on the server, then runs
 * either a WeChat or an Alipay payment and confirms the result with a server order check.
 * createOrder picks the channel from its method argument. WeChat results arrive later through
 * wxPayHandle, which fires the one-shot weiChatPayListener, while Alipay results come back from an
 * RxJava stream on the main thread. Both success paths meet in postPaySuccess, whose paySuccess
 * flag, reset by createOrder, lets only one verification run per order.
 */
package com.weltetra.wslib

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import com.alipay.sdk.app.PayTask
import com.weltetra.wslib.net.JUtils
import com.weltetra.wslib.net.RetrofitUtils
import com.weltetra.wslib.net.StringCache
import com.weltetra.wslib.net.api.Api
import com.weltetra.wslib.net.get
import com.google.gson.reflect.TypeToken
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONObject

object PayUtils {


    /**
     * Uses the cached list unless the cache flag is false, the list is null, or isLoad forces a
     * reload. On a network error it falls back to any cached list, so with no cache the callback
     * is never called. A successful fetch is stored under "pay_method" before binding.
     */
    fun payMethod(isLoad: Boolean = false, bindPayMode: (List<PayMethod>) -> Unit) {
        StringCache.get<List<PayMethod>>(
            "pay_method",
            object : TypeToken<List<PayMethod>>() {}.type
        ) { it, list ->
            if (!it || list == null || isLoad) RetrofitUtils.api(Api::class.java).getPayMethod().get<List<PayMethod>>(
                type = object : TypeToken<List<PayMethod>>() {}.type,
                error = {
                    list?.let { bindPayMode(it) }
                },
                success = {
                    StringCache.put("pay_method", it, -3)
                    bindPayMode(it)
                }
            )
            else bindPayMode(list)
        }
    }

    /**
     * Set by createOrder before the WeChat request and cleared after its first call, so each
     * response reaches only the order that set it.
     */
    var weiChatPayListener: ((Int) -> Unit)? = null

    /**
     * Only pay responses are passed on; null or other response types are ignored and leave the
     * listener in place.
     */
    fun wxPayHandle(baseResp: BaseResp?) {
        if (baseResp != null && baseResp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            weiChatPayListener?.invoke(baseResp.errCode)
            weiChatPayListener = null
        }
    }

    /**
     * Copies the server's payment fields into the request; note that the JSON key read is
     * "timestamp" while the request field is timeStamp.
     */
    fun wxPay(api: IWXAPI, json: JSONObject) {
        val payReq = PayReq()
        payReq.appId = JUtils.getJStr(json, "appId")
        payReq.partnerId = JUtils.getJStr(json, "partnerId")
        payReq.prepayId = JUtils.getJStr(json, "prepayId")
        payReq.packageValue = JUtils.getJStr(json, "packageValue")
        payReq.nonceStr = JUtils.getJStr(json, "nonceStr")
        payReq.timeStamp = JUtils.getJStr(json, "timestamp")
        payReq.sign = JUtils.getJStr(json, "sign")
        api.sendReq(payReq)
    }

    fun zfbPay(
        alipay: PayTask,
        json: JSONObject,
        payListener: (String?, String?) -> Unit
    ) {
        // payV2 blocks, so it runs on the io scheduler and its result is delivered on the main
        // thread; any error reports (null, null), which createOrder treats as a failure.
        Observable.create<Map<String, String>> {
            it.onNext(alipay.payV2(JUtils.getJStr(json, "zfbOrderString"), true))
            it.onComplete()
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { payListener(it["resultStatus"], it["result"]) },
            {
                payListener(null, null)
            }
        )

    }

    fun createOrder(
        context: Activity,
        productId: String,
        method: String,
        payListener: (Boolean, String?) -> Unit
    ) {
        // Cleared here so that this new order's success can pass the guard in postPaySuccess.
        paySuccess = false
        // On success the listener first gets (false, "load") before payment starts; the result
        // must be JSON holding the channel's payment fields and an orderId.
        RetrofitUtils.api(Api::class.java).createOrder(productId, method).get<String>(
            context as? LifecycleOwner,
            error = {
                payListener.invoke(false, it.msg)
            },
            success = { result ->
                payListener.invoke(false, "load")
                if (method == "wx") {
                    weiChatPayListener = {
                        when (it) {
                            BaseResp.ErrCode.ERR_OK -> {
                                postPaySuccess(
                                    JUtils.parse(result, String::class.java, "orderId"),
                                    payListener
                                )
                            }
                            BaseResp.ErrCode.ERR_USER_CANCEL -> {
                                payListener.invoke(false, "支付取消")
                            }
                            else -> {
                                payListener.invoke(false, "支付失败！")
                            }
                        }
                    }
                    wxPay(WSUtils.createWXApi(context), JSONObject(result))
                } else {
                    // Status "9000" leads to verification and "6001" to the cancel message; null
                    // or any other status is a failure.
                    zfbPay(PayTask(context), JSONObject(result)) { state, _ ->
                        if (state != null && state == "9000") {
                            postPaySuccess(
                                JUtils.parse(result, String::class.java, "orderId"),
                                payListener
                            )
                        } else if (state == "6001") {
                            payListener.invoke(false, "支付取消")
                        } else {
                            payListener.invoke(false, "支付失败！")
                        }
                    }
                }
            }
        )
    }

    private var paySuccess = false
    /**
     * A second call after paySuccess is set returns at once, even if the first check failed. A
     * null orderId reports verification failure without a request, and a failed check also
     * refreshes the user info.
     */
    private fun postPaySuccess(orderId: String?, payListener: (Boolean, String?) -> Unit) {
        if (paySuccess) return
        paySuccess = true
        if (orderId == null) {
            payListener.invoke(false, "验证失败！")
            return
        }
        RetrofitUtils.api(Api::class.java).checkOrder(orderId).get<String>(
            error = {
                payListener.invoke(false, "验证失败！")
                LoginUtils.getUserInfo { }
            },
            success = { payListener.invoke(true, null) }
        )
    }

    data class PayMethod(
        val appId: Int, val isCheck: String, val payName: String,
        val payStatus: String, val payType: String, val sortNum: Int
    )
}
