/*
 * Plugged into the permission library's request flow: start adds one text view to the activity's
 * decor view and end removes it, with banner as the state shared between the two calls.
 */
package com.weltetra.wslib.permission

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.hjq.permissions.OnPermissionDescription
import com.hjq.permissions.permission.base.IPermission

/**
 * While the system permission dialog is up, a banner at the top of the screen says what each
 * permission is used for.
 */
class PermissionDescription : OnPermissionDescription {
    private var banner: TextView? = null

    /**
     * Every request goes ahead at once, without asking the user first.
     */
    override fun askWhetherRequestPermission(
        activity: Activity, requestList: List<IPermission>, continueRequest: Runnable, breakRequest: Runnable
    ) = continueRequest.run()

    override fun onRequestPermissionStart(activity: Activity, requestList: List<IPermission>) {
        // distinct merges fine and coarse location into one line, so CAMERA plus both location
        // permissions give two lines.
        val text = requestList.mapNotNull { describe(it.permissionName) }.distinct().joinToString("\n")
        if (text.isEmpty()) return
        val pad = SizeUtils.dp2px(12f)
        banner = TextView(activity).apply {
            this.text = text
            setTextColor(Color.WHITE)
            // In Kotlin the colour literal is a Long, so toInt is needed for the Int argument.
            setBackgroundColor(0xE6333333.toInt())
            // The status bar height is added to the top padding so the text sits below the bar,
            // since the banner is at the top of the decor view.
            setPadding(pad, pad + BarUtils.getStatusBarHeight(), pad, pad)
        }
        (activity.window.decorView as ViewGroup).addView(
            banner, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP)
        )
    }

    override fun onRequestPermissionEnd(activity: Activity, requestList: List<IPermission>) {
        // The parent check and the reset make a repeated end call do nothing.
        banner?.let { (it.parent as? ViewGroup)?.removeView(it) }
        banner = null
    }

    private fun describe(permission: String?): String? = when (permission) {
        android.Manifest.permission.CAMERA -> "相机权限：用于拍摄照片和视频"
        android.Manifest.permission.RECORD_AUDIO -> "麦克风权限：用于录制音频"
        android.Manifest.permission.ACCESS_FINE_LOCATION,
        android.Manifest.permission.ACCESS_COARSE_LOCATION -> "位置权限：用于获取您所在的位置"
        // Every other non-null name gets the storage text.
        null -> null
        else -> "存储权限：用于选择和保存图片、视频、音频"
    }
}
