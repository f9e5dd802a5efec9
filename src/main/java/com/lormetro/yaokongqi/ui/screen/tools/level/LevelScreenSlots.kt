/*
 * Provides the level screen's composable slots: a top-bar title and back icon tinted with
 * PrimaryText, plus a button label and the title and message texts for the unavailable state.
 */
package com.lormetro.yaokongqi.ui.screen.tools.level

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object LevelScreenSlots {
    val levelTitle: @Composable () -> Unit = {
        Text("水平仪", color = PrimaryText, fontSize = 18.sp, fontWeight = FontWeight.Medium)
    }
    val backIcon: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            "返回",
            tint = PrimaryText,
        )
    }
    /**
     * The RowScope receiver lets this lambda be passed directly as the content of a Material3
     * button.
     */
    val textButtonLabel: @Composable RowScope.() -> Unit = {
        Text("知道了")
    }
    val unavailableTitle: @Composable () -> Unit = {
        Text("无法使用水平仪")
    }
    val unavailableMessage: @Composable () -> Unit = {
        Text("当前设备没有加速度传感器，无法检测水平角度。")
    }
}
