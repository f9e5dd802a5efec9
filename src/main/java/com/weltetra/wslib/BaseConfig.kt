/*
 * On logout, clears the user, VIP and login LiveData through postValue, starts a visitor login
 * whose userId (empty if absent) is stored on success, and posts a failed LoginEvent.
 */
package com.weltetra.wslib

import com.weltetra.wslib.net.JUtils
import com.weltetra.wslib.net.NetConfig

abstract class BaseConfig : NetConfig() {
    override fun logout() {
        super.logout()
        userData.postValue(null)
        vipInfo.postValue(null)
        loginInfo.postValue(null)
        LoginUtils.visitorsLogin { b, s ->
            if (b) userId = (JUtils.parse(s, String::class.java, "userId") as String?) ?: ""
        }
        Bus.post(Bus.LoginEvent(false))
    }
}
