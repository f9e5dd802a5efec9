/*
 * Two Compass-screen composables: a dialog that shows the current sensor accuracy next to a
 * calibration hint and illustration, and a small label whose text depends on the location status.
 * Both are stateless. The dialog is shown only while the caller keeps composing it and reports
 * closing through its callback. The label takes a modifier so the caller places it.
 */
package com.lormetro.yaokongqi.ui.screen.tools.compass

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormetro.yaokongqi.R

// ═════════════════════════════════════════════════════
// 传感器校准对话框
// ═════════════════════════════════════════════════════

private const val SENSOR_CALIBRATION_TEXT =
    "您可以尝试通过以 8 字形旋转设备来提高传感器的精度。"

/**
 * The caller supplies the accuracy and must stop composing the dialog when onDismiss fires,
 * because nothing here hides it.
 */
@Composable
fun SensorStatusDialog(
    sensorAccuracy: SensorAccuracy,
    onDismiss: () -> Unit,
) {
    val dialogContentColor = Color.White
    val dialogBgColor = Color(0xFF1A1A1A)
    val dialogBodyColor = Color.White.copy(alpha = 0.85f)
    val dialogWarningColor = Color(0xFFFF5252)

    // The confirm button and a tap outside or back press all call the same onDismiss, so every
    // close path looks the same to the caller; the body column scrolls so the icon row, text and
    // 100 dp image stay reachable on short screens.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text("了解了", color = dialogContentColor)
            }
        },
        title = { Text("关于传感器校准", color = dialogContentColor, fontSize = 18.sp) },
        text = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
            ) {
                // 当前状态
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A warning accuracy tints the icon red (0xFFFF5252) and every other accuracy
                    // tints it white; contentDescription is null, so only the label beside it
                    // carries the status in words.
                    Icon(
                        painter = painterResource(sensorAccuracy.iconResId),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = if (sensorAccuracy.isWarning) dialogWarningColor else dialogContentColor
                    )
                    Spacer(Modifier.width(8.dp))
                    // No color is passed, so this text and the hint below take the dialog's
                    // textContentColor, which is white at 85 percent alpha.
                    Text(text = sensorAccuracy.label, fontSize = 15.sp)
                }
                Spacer(Modifier.height(16.dp))
                Text(
                    SENSOR_CALIBRATION_TEXT,
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                )
                Spacer(Modifier.height(16.dp))
                // ContentScale.Fit keeps the drawable's aspect ratio inside the full-width, 100 dp
                // high box, and the tint recolors it white at 90 percent alpha to match the dark
                // 0xFF1A1A1A container.
                Image(
                    painter = painterResource(R.drawable.img_sensor_calibration_explanation),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(100.dp),
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(Color.White.copy(alpha = 0.9f))
                )
            }
        },
        containerColor = dialogBgColor,
        titleContentColor = dialogContentColor,
        textContentColor = dialogBodyColor,
    )
}

// ═════════════════════════════════════════════════════
// GPS 北方标签
// ═════════════════════════════════════════════════════

/**
 * 小标签，根据 [locationStatus] 切换文案。
 */
@Composable
fun GpsNorthLabel(
    locationStatus: CompassLocationStatus,
    modifier: Modifier = Modifier,
) {
    // ── 文案 ──
    val text = when (locationStatus) {
        // Only Ready and Loading get their own text; every other status falls through to the else
        // branch.
        CompassLocationStatus.Ready -> "GPS定位下的北方"
        CompassLocationStatus.Loading -> "正在获取GPS定位…"
        else -> "地磁北极"
    }

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon and the text share the same 55 percent white so the label reads as secondary to
        // the compass.
        Icon(
            painter = painterResource(R.drawable.ic_explore),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = Color.White.copy(alpha = 0.55f)
        )
        Spacer(Modifier.width(6.dp))
        Text(
            text = text,
            color = Color.White.copy(alpha = 0.55f),
            fontSize = 13.sp
        )
    }
}
