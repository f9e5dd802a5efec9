/*
 * Receives WeChat payment callbacks in the same way as the login entry activity. The SDK
 * dispatches each intent here, and the response goes to PayUtils before the activity closes.
 */
package com.weltetra.wslib.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.weltetra.wslib.PayUtils
import com.weltetra.wslib.WSUtils
import com.weltetra.wslib.net.Logs
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    /**
     * Lazily created on first use in onCreate from this activity.
     */
    private val wxApi: IWXAPI by lazy { WSUtils.createWXApi(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi.handleIntent(intent,this)
        Logs.i("base","WXPayEntryActivity")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent before dispatch, so getIntent() reflects the newest delivery.
        setIntent(intent)
        wxApi.handleIntent(intent,this)
    }
    override fun onReq(req: BaseReq?) {

    }

    /**
     * Passes the response, possibly null, to PayUtils, then closes so the activity does not remain
     * on screen.
     */
    override fun onResp(resp: BaseResp?) {
        PayUtils.wxPayHandle(resp)
        finish()
    }
}
