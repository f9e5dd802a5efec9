/*
 * Picks the first camera that reports a flash unit, once at construction, and turns its torch on
 * or off. Lookup and torch errors are swallowed, so with no usable flash every call does nothing.
 */
package com.lormetro.yaokongqi.util

import android.content.Context
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager

class FlashlightController(context: Context) {

    /**
     * Keeping the application context means the controller holds no reference to the caller's
     * context.
     */
    private val appContext: Context = context.applicationContext

    private val manager = appContext.getSystemService(Context.CAMERA_SERVICE) as CameraManager

    /**
     * Any exception while querying cameras leaves cameraId null, which makes hasFlash false.
     */
    private val cameraId: String? = try {
        manager.cameraIdList.firstOrNull { id ->
            val chars = manager.getCameraCharacteristics(id)
            chars.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
        }
    } catch (_: Throwable) {
        null
    }

    /**
     * Both the flash flag of the chosen camera and the system flash feature must be present.
     */
    val hasFlash: Boolean get() = cameraId != null && appContext.packageManager
        .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)

    fun setTorchEnabled(enabled: Boolean) {
        val id = cameraId ?: return
        if (!hasFlash) return
        try {
            manager.setTorchMode(id, enabled)
        } catch (_: Throwable) {
        }
    }
}
