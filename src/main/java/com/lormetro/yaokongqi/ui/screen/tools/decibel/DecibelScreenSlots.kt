/*
 * Holds the decibel screen's fixed Compose slot contents as lambdas created once in a singleton:
 * the title, the back icon, and the wording of a dialog about the microphone failing to
 * initialize. Callers can pass the same instances on every composition.
 */
package com.lormetro.yaokongqi.ui.screen.tools.decibel

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object DecibelScreenSlots {
    @JvmField
    val titleText: @Composable () -> Unit = {
        Text(
            text = "分贝仪",
            color = PrimaryText,
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium
        )
    }

    @JvmField
    val backIcon: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "返回",
            tint = PrimaryText
        )
    }

    /**
     * Has RowScope as its receiver, so it matches a button content slot that lays out its children
     * in a row.
     */
    @JvmField
    val confirmButtonContent: @Composable RowScope.() -> Unit = {
        Text("知道了")
    }

    /**
     * Title and body text for the dialog that reports the microphone cannot be initialized.
     */
    @JvmField
    val unavailableDialogTitle: @Composable () -> Unit = {
        Text("无法使用分贝仪")
    }

    @JvmField
    val unavailableDialogText: @Composable () -> Unit = {
        Text("当前设备无法初始化麦克风，暂时无法测量分贝。")
    }
}
