/*
 * Reads this app's own version name from the package manager and returns it with a leading V for
 * display.
 */
package com.lormetro.yaokongqi.util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

object AppVersionUtil {
    fun versionName(context: Context): String = try {
        val name = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.packageManager.getPackageInfo(
                context.packageName,
                PackageManager.PackageInfoFlags.of(0)
            )
        } else {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(context.packageName, 0)
        }.versionName
        // A null version name or any lookup failure gives an empty string, so displayVersion then
        // shows just "V".
        name ?: ""
    } catch (_: Exception) {
        ""
    }

    fun displayVersion(context: Context): String {
        val v = versionName(context)
        // The case-insensitive check keeps the prefix from doubling: "v1.2" stays as is, while
        // "1.2" becomes "V1.2".
        return if (v.startsWith("V", ignoreCase = true)) v else "V$v"
    }
}
