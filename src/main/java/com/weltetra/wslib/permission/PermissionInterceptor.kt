/*
 * Hook at the end of a permission request: it may show a short toast, then always forwards both
 * lists to the caller's callback.
 */
package com.weltetra.wslib.permission

import android.app.Activity
import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.OnPermissionInterceptor
import com.hjq.permissions.permission.base.IPermission

/**
 * Hands a request's result on; when some permissions were refused, the user is told that the
 * function needs them and can grant them in the system settings.
 */
class PermissionInterceptor : OnPermissionInterceptor {

    override fun onRequestPermissionEnd(
        activity: Activity?, grantedList: List<IPermission>, deniedList: List<IPermission>, callback: OnPermissionCallback
    ) {
        if (deniedList.isNotEmpty()) ToastUtils.showShort("未授予所需权限，可在系统设置中开启后再试~")
        // Runs even when some permissions were refused, so callers still receive partial grants.
        callback.onResult(grantedList, deniedList)
    }
}
