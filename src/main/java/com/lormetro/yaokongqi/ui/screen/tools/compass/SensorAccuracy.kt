/*
 * Describes magnetometer accuracy levels for the compass UI, pairing each with a label, a
 * signal-bar icon and a warning flag. fromAndroidAccuracy maps SensorManager status codes onto
 * these levels.
 */
package com.lormetro.yaokongqi.ui.screen.tools.compass

import android.hardware.SensorManager
import com.lormetro.yaokongqi.R

/**
 * isWarning is true for every level except HIGH.
 */
enum class SensorAccuracy(
    val label: String,
    val iconResId: Int,
    val isWarning: Boolean,
) {
    NO_CONTACT(
        label = "传感器不可用",
        iconResId = R.drawable.ic_signal_cellular_nodata,
        isWarning = true
    ),
    UNRELIABLE(
        label = "传感器数据不可靠",
        iconResId = R.drawable.ic_signal_cellular_off,
        isWarning = true
    ),
    LOW(
        label = "较低精度",
        iconResId = R.drawable.ic_signal_cellular_0_bar,
        isWarning = true
    ),
    MEDIUM(
        label = "中等精度",
        iconResId = R.drawable.ic_signal_cellular_2_bar,
        isWarning = true
    ),
    HIGH(
        label = "较高精度",
        iconResId = R.drawable.ic_signal_cellular_4_bar,
        isWarning = false
    ),
    ;

    companion object {
        /**
         * For example, SENSOR_STATUS_ACCURACY_MEDIUM gives MEDIUM, which still warns; any integer
         * not listed falls back to NO_CONTACT.
         */
        fun fromAndroidAccuracy(accuracy: Int): SensorAccuracy = when (accuracy) {
            SensorManager.SENSOR_STATUS_UNRELIABLE -> UNRELIABLE
            SensorManager.SENSOR_STATUS_ACCURACY_LOW -> LOW
            SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM -> MEDIUM
            SensorManager.SENSOR_STATUS_ACCURACY_HIGH -> HIGH
            SensorManager.SENSOR_STATUS_NO_CONTACT -> NO_CONTACT
            else -> NO_CONTACT
        }
    }
}
