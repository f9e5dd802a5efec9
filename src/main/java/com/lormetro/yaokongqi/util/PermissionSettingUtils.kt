package com.lormetro.yaokongqi.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

object PermissionSettingUtils {
    /** 打开本应用的系统详情页（权限设置）。 */
    fun goAppDetailSetting(context: Context) {
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
