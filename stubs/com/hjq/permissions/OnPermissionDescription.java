/*
 * Replacement for XXPermissions (com.hjq.permissions): tells the user why permissions are asked for.
 */
package com.hjq.permissions;

import android.app.Activity;

import com.hjq.permissions.permission.base.IPermission;

import java.util.List;

public interface OnPermissionDescription {
    /** Run continueRequest to go on to the system dialog, breakRequest to give up. */
    void askWhetherRequestPermission(Activity activity, List<IPermission> requestList, Runnable continueRequest,
                                     Runnable breakRequest);

    void onRequestPermissionStart(Activity activity, List<IPermission> requestList);

    void onRequestPermissionEnd(Activity activity, List<IPermission> requestList);
}
