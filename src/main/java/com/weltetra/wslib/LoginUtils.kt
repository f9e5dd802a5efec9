/*
 * Coordinates user login for an Android app across a pending-login callback, WeChat authorization,
 * SMS codes, carrier one-click login and visitor login, and keeps the resulting token and profile.
 * Each login path reports progress to a listener using the integer codes in LoginState. A
 * successful server response goes through handleLogin, which stores the token in NetConfig, sets
 * loginInfo, fetches the profile into userData and vipInfo, and runs the pending loginCallback
 * once. The WeChat path is split in two: doWxLogin installs weiChatCodeListener, and wxCodeHandle
 * must later receive the SDK response to resume it.
 */
package com.weltetra.wslib

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable
import com.blankj.utilcode.util.StringUtils
import com.weltetra.wslib.net.JUtils
import com.weltetra.wslib.net.LogPost
import com.weltetra.wslib.net.MMKVUtils
import com.weltetra.wslib.net.NetConfig
import com.weltetra.wslib.net.RetrofitUtils
import com.weltetra.wslib.net.StringCache
import com.weltetra.wslib.net.api.Api
import com.weltetra.wslib.net.get
import com.google.gson.reflect.TypeToken
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import kotlinx.parcelize.Parcelize
import org.greenrobot.eventbus.EventBus

object LoginUtils {

    /**
     * Held while the user is not logged in; handleLogin runs it after a successful login and
     * clears it, and cancelLogin drops it.
     */
    var loginCallback: (() -> Unit)? = null

    var toVip: ((style:Int) -> Unit)? = null

    /**
     * Must be assigned from outside; if it is null, showLogin only stores the callback and no
     * login screen opens.
     */
    var toLogin: (() -> Unit)? = null

    /**
     * When this is null, doOneKey does nothing and its listener is never called.
     */
    var onKeyLogin: OnKeyLogin? = null

    /**
     * Set by doWxLogin and fired by wxCodeHandle; it is not cleared after firing, so a later
     * WeChat auth response reuses the same listener.
     */
    var weiChatCodeListener: ((code: Int, msg: String?) -> Unit)? = null

    /**
     * Runs the callback at once if NetConfig reports a logged-in user; otherwise, or when
     * NetConfig has no instance, it keeps the callback for handleLogin and opens the login UI.
     */
    fun showLogin(loginCallback: () -> Unit) {
        this.loginCallback = loginCallback

        NetConfig.getInstance()?.let {
            if (it.isLogin) {
                loginCallback()
                this.loginCallback=null
                return
            }
        }
        toLogin?.invoke()
    }

    fun cancelLogin(){
        loginCallback = null
    }

    /**
     * Responses that are not SendAuth.Resp are ignored, so only authorization results reach the
     * listener.
     */
    fun wxCodeHandle(resp: BaseResp?) {
        if (resp!=null&&resp is SendAuth.Resp) {
            weiChatCodeListener?.let {
                it(resp.errCode, resp.code)
            }
        }
    }
    /**
     * Stays null until the first successful fetch; an error leaves it null, so the next call asks
     * the server again.
     */
    private var types: List<LoginType>? = null
    /**
     * A type counts as enabled only if an entry with that loginType exists and its loginStatus is
     * 1. For example, [wx with status 1, phone with status 0] gives oneClick=false, wx=true,
     * phone=false. On a request error, all three are false and the server message is passed on.
     */
    fun loginType(typeListener: (msg: String?, oneClick: Boolean, wx: Boolean, phone: Boolean) -> Unit) {
        if (types != null) {
            val oneClick = types!!.find { it.loginType == "oneclick" }?.run {
                loginStatus == 1
            } ?: false
            val wx = types!!.find { it.loginType == "wx" }?.run {
                loginStatus == 1
            } ?: false
            val phone = types!!.find { it.loginType == "phone" }?.run {
                loginStatus == 1
            } ?: false
            typeListener.invoke(null, oneClick, wx, phone)
            return
        }
        RetrofitUtils.api(Api::class.java).loginType().get<List<LoginType>>(
            type = object : TypeToken<List<LoginType>>() {}.type,
            error = {
                typeListener.invoke(it.msg, false, false, false)
            }) {
                types = it
                val oneClick = types!!.find { "oneclick" == it.loginType }?.run {
                    loginStatus == 1
                } ?: false
                val wx = types!!.find { "wx" == it.loginType }?.run {
                    loginStatus == 1
                } ?: false
                val phone = types!!.find { "phone" == it.loginType }?.run {
                    loginStatus == 1
                } ?: false
                typeListener.invoke(null, oneClick, wx, phone)
            }
    }

    /**
     * Returns whether the WeChat SDK accepted the request; doWxLogin does not check this value.
     */
    fun wxLogin(api: IWXAPI): Boolean {
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        val result = api.sendReq(req)
        return result
    }

    /**
     * Codes passed as plain Ints to every login listener; there is no constant with the value 5.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class LoginState {
        companion object {
            const val LOGIN_START = 0
            const val LOGIN_SUCCESS = 1
            const val LOGIN_FAIL = 2
            const val LOGIN_CANCEL = 3
            const val LOGIN_AUTH_FAIL = 4
            const val LOGIN_END=6
        }
    }

    // Reuses the cached visitor data unless a reload is requested or nothing is cached yet
    fun visitorsLogin(isLoad:Boolean=false, callback: ((success:Boolean, msg:String)->Unit)? =null ) {
        val json= StringCache.get<String>("visitorsData",String::class.java)
        if (isLoad || StringUtils.isEmpty(json)) {
            RetrofitUtils.api(Api::class.java).visitorsLogin().get<String>(type = String::class.java,
                error = {
                    callback?.invoke(false, it.msg)
                }) {
                    StringCache.put("visitorsData",it)
                    // Only the appUserToken field is taken from the response, as an interim token.
                    // The callback still receives the whole raw JSON.
                    val userToken=JUtils.parse(it, String::class.java,"appUserToken")
                    userToken?.let { NetConfig.getInstance()?.interimToken=it }
                    callback?.invoke(true, it)
                }
        } else {
            // The cached path reports success without a request and passes the stored JSON.
            callback?.let { it(true, json ?: "") }
        }
    }

    /**
     * On success, the listener runs first. The profile is then serialized into NetConfig.ext, and
     * a VipInfo is built from it, with auditflag 1 mapped to auditMode true.
     */
    fun getUserInfo(error:((msg:String?)->Unit)?=null,userListener:(userData:UserData)->Unit){
        RetrofitUtils.api(Api::class.java).getUserInfo().get<UserData>(
            type = UserData::class.java,
            error = {
                if(error!=null){
                    error(it.msg)
                }
            }) {
                userListener(it)
                NetConfig.getInstance()?.ext =JUtils.GSON().toJson(it)
                userData.value=it
                vipInfo.value= VipInfo(it.membershipLevel,it.status,it.vipUseCount,it.freeCount,it.auditflag==1)
            }

    }

    /**
     * The listener is installed before the request is sent, so an early response still finds it,
     * and LOGIN_START is reported after sending. errCode 0 with a non-empty code goes to the
     * server; -2 maps to LOGIN_CANCEL (3); any other errCode maps to LOGIN_AUTH_FAIL (4).
     */
    fun doWxLogin(api: IWXAPI, loginListener: (code: Int, msg: String?) -> Unit) {
        weiChatCodeListener = { code, respCode ->
            if (code == 0 && !StringUtils.isEmpty(respCode)) {
                RetrofitUtils.api(Api::class.java).wechatLogin(respCode!!).get<String>(
                    error = {
                        loginListener(2, it.msg)
                    },
                    complete = {
                        loginListener(6, null)
                    }) { handleLogin(it, loginListener) }
            } else {
                loginListener(if (code == -2) 3 else 4, null)
            }
        }
        wxLogin(api)
        loginListener(0, null)
    }

    /**
     * Reports LOGIN_START before the request. An error reports LOGIN_FAIL with the server message,
     * and completion reports LOGIN_END.
     */
    fun smsLogin(phone: String, code: String, loginListener: (code: Int, msg: String?) -> Unit) {
        loginListener(0, null)
        RetrofitUtils.api(Api::class.java).loginBySms(phone, code).get<String>(
            error = {
                loginListener(2, it.msg)
            }, complete = {
                loginListener(6, null)
            }) { handleLogin(it, loginListener) }
    }

    /**
     * Result code 1 continues with the carrier token. Codes -1 and -3 report an auth failure, and
     * any other code is ignored without notifying the listener.
     */
    fun doOneKey(activity: Activity, loginListener: (code: Int, msg: String?) -> Unit) {
        onKeyLogin?.run {
            showOneKeyLogin(activity) { code: Int, token: String?, carrier: String? ->
                when (code) {
                    1 -> {
                        oneKey(token, carrier, loginListener)
                    }
                    -1, -3 -> {
                        loginListener(LoginState.LOGIN_AUTH_FAIL, "获取手机号失败~")
                    }
                }
            }
        }
    }

    /**
     * A missing token or carrier ends with LOGIN_FAIL right after LOGIN_START, with no request and
     * no LOGIN_END.
     */
    fun oneKey(token: String?, carrier: String?, loginListener: (code: Int, msg: String?) -> Unit) {
        loginListener(LoginState.LOGIN_START, null)
        if (token.isNullOrEmpty() || carrier.isNullOrEmpty()) {
            loginListener(LoginState.LOGIN_FAIL, "获取token失败~")
            return
        }
        RetrofitUtils.api(Api::class.java).onKeyLogin(token, carrier).get<String>(
            error = {
                loginListener(LoginState.LOGIN_FAIL, it.msg)
            }, complete = {
                loginListener(6, null)
            }) { handleLogin(it, loginListener) }
    }

    /**
     * Success requires the text to parse into UserInfo with an empty errmsg; a failure reports
     * code 2 with errmsg or a default message.
     */
    private fun handleLogin(txt: String?, loginListener: ((code: Int, msg: String?) -> Unit)? = null) {
        val userInfo =
            JUtils.parse(txt, UserInfo::class.java)
        if (userInfo != null && StringUtils.isEmpty(userInfo?.errmsg)) {
            NetConfig.getInstance()?.setTokenAndUserId(userInfo.appUserToken,userInfo.userId)
            loginInfo.value=userInfo
            getUserInfo {}
            if(loginListener!=null){
                loginListener(LoginState.LOGIN_SUCCESS,null)
            }
            // Listeners get LOGIN_SUCCESS before the bus event and the logging calls.
            EventBus.getDefault().post(Bus.LoginEvent(true))
            LogPost.loginLog()
            LogPost.eventLog("登录")
            // The pending callback runs once and is then cleared, so a later login does not run it
            // again.
            loginCallback?.run {
                this()
            }
            loginCallback = null
        } else {
            loginListener?.run {
                this(2, userInfo?.errmsg ?: "登录失败~")
            }
        }
    }

    /**
     * Parsed login response; Parcelize generates the Parcelable code.
     */
    @Parcelize
    data class UserInfo(
        val appId: Int,
        val appUserToken: String,
        val channelId: String,
        val deviceCode: String,
        val nickname: String? = "",
        val plateFormId: String? = "",
        val userId: String,
        val phone: String? = "",
        val errmsg: String? = ""
    ) : Parcelable

    /**
     * Server description of one login method; only loginType and loginStatus are read here.
     */
    data class LoginType(
        val appId: Int,
        val id: Int,
        val isCheck: Int,
        val loginName: String,
        val loginStatus: Int,
        val loginType: String,
        val sortNum: Int
    )

    /**
     * A VIP summary derived from UserData in getUserInfo.
     */
    data class VipInfo(
        val membershipLevel: String?,
        val status: Int?,
        var vipUseCount: Int,
        var freeCount: String?,
        var auditMode: Boolean = false
    ) {
        fun isVip(): Boolean {
            return !StringUtils.isEmpty(membershipLevel)
        }

        /**
         * A status of 1 is treated as expired; null or any other status is not.
         */
        fun isVipExpired(): Boolean {
            return status!=null&&status==1
        }

        /**
         * For example, membershipLevel "gold" with status 0 is valid, and the same level with
         * status 1 is not.
         */
        fun isVipValid(): Boolean {
            return isVip()&&!isVipExpired()
        }

        fun update() {
            // Stores this object under the key vip_info in the "user" store through MMKVUtils.
            MMKVUtils.run { with("user").put("vip_info", this@VipInfo) }
        }
    }

    /**
     * Profile returned by getUserInfo; auditflag 1 becomes VipInfo.auditMode.
     */
    data class UserData(
        val appId: Int,
        val endTime: String?,
        val endTimeFlag:String?,
        val headImgUrl:String,
        val membershipLevel:String?,
        val nickName:String?,
        val status: Int?,
        val userId:String,
        val phone:String?,
        val openId:String?,
        val vipUseCount: Int,
        val freeCount:String,
        val auditflag:Int

    )


}
