/*
 * Holds app-wide LiveData for the user's profile, VIP rights and login info, each mirrored into
 * the MMKV store named "user". Each holder is built on first access: its value is read
 * synchronously from storage, then an observer posted to the main looper writes each later
 * non-null value back and removes the key on null. blockLogin and blockVipValid run callbacks only
 * when NetConfig reports a login and, for VIP, when the VIP holder is valid.
 */
package com.weltetra.wslib

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.weltetra.wslib.LoginUtils.UserData
import com.weltetra.wslib.LoginUtils.UserInfo
import com.weltetra.wslib.LoginUtils.VipInfo
import com.weltetra.wslib.net.MMKVUtils
import com.weltetra.wslib.net.NetConfig
import com.tencent.mmkv.MMKV

/**
 * 用户信息
 */
val userData by lazy {
    // setValue must run on the main thread, so the first access to this property must happen
    // there; observeForever has the same rule, hence the post to the main looper.
    val data = MutableLiveData<UserData?>();
    // 赋初始值
    data.value = MMKVUtils.getJson(MMKVUtils.with("user"), "user_data", UserData::class.java)
    // 存储用户信息
    Handler(Looper.getMainLooper()).post {
        // observeForever replays the value already set, so the value just loaded is written back
        // (or its key removed) once; this observer is never removed.
        data.observeForever {
            if (it != null) {
                MMKVUtils.putJson(MMKVUtils.with("user"), "user_data", it)
            } else {
                MMKVUtils.with("user").remove("user_data")
            }
        }
    }
    data
}

/**
 * VIP权益
 */
val vipInfo by lazy {
    val data = MutableLiveData<VipInfo?>();
    // 赋初始值
    data.value = MMKVUtils.getJson(MMKVUtils.with("user"), "vip_info", VipInfo::class.java)
    // 存储
    Handler(Looper.getMainLooper()).post {
        data.observeForever {
            if (it != null) {
                MMKVUtils.put(MMKVUtils.with("user"), "vip_info", it)
            } else {
                MMKVUtils.with("user").remove("vip_info")
            }
        }
    }
    data
}

/**
 * 用户登录信息
 */
val loginInfo by lazy {
    val data = MutableLiveData<UserInfo?>();
    // 赋初始值
    MMKVUtils.with("user")
    // Login info is read and written as a Parcelable rather than as JSON.
    data.value = MMKVUtils.with("user").decodeParcelable("login_info", UserInfo::class.java)
    // 存储用户信息
    Handler(Looper.getMainLooper()).post {
        data.observeForever {
            if (it != null) {
                MMKVUtils.put(MMKVUtils.with("user"), "login_info", it)
            } else {
                MMKVUtils.with("user").remove("login_info")
            }
        }
    }
    data
}

/**
 * 登录拦截器
 */
fun blockLogin(showLogin: Boolean = true, callback: () -> Unit) {
    // A null NetConfig instance counts as logged out.
    if (NetConfig.instance?.isLogin() == true) {
        callback()
    } else {
        // With showLogin false a logged-out caller's callback never runs; otherwise the callback
        // is handed to LoginUtils.showLogin.
        if (showLogin) {
            LoginUtils.showLogin { callback() }
        }
    }
}

/**
 * vip是否有效
 */
fun blockVipValid(callback: (Boolean) -> Unit) {
    blockLogin {
        // A non-VIP or an expired VIP gets false after a toast; only an unexpired VIP gets true.
        if (vipInfo.value?.isVip() == true) {
            if (vipInfo.value?.isVipExpired() == true) {
                toast("会员已到期，开启会员继续体验~", 1500)
                callback(false)
            } else {
                callback(true)
            }
        } else {
            toast("开启会员解锁更多权益~", 1500)
            callback(false)
        }
    }
}
