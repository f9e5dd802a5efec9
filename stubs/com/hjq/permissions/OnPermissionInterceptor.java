/*
 * Replacement for XXPermissions (com.hjq.permissions): sees the end of a request and hands its result on.
 */
package com.hjq.permissions;

import android.app.Activity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionInterceptor {
    void onRequestPermissionEnd(Activity activity, List<IPermission> grantedList, List<IPermission> deniedList,
                                OnPermissionCallback callback);
}
