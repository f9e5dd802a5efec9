/*
 * Receives intents from the WeChat SDK and hands each one to the IWXAPI for dispatch back to this
 * activity. The response goes to LoginUtils, then the activity closes itself.
 */
package com.weltetra.wslib.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.weltetra.wslib.LoginUtils
import com.weltetra.wslib.WSUtils
import com.weltetra.wslib.net.Logs
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

class WXEntryActivity : Activity(), IWXAPIEventHandler {
    /**
     * Created on first access in onCreate, with this activity passed to the factory.
     */
    private val wxApi: IWXAPI by lazy { WSUtils.createWXApi(this) }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        wxApi.handleIntent(intent, this)
        Logs.i("Base","WXEntryActivity")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Updating the stored intent keeps getIntent() in step with the delivery being handled.
        setIntent(intent)
        wxApi.handleIntent(intent,this)
    }

    override fun onReq(req: BaseReq?) {

    }

    /**
     * Finishes after handing off any response, a null one included.
     */
    override fun onResp(resp: BaseResp?) {
        LoginUtils.wxCodeHandle(resp)
        finish()
    }
}
