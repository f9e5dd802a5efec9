/*
 * Two parts of the location permission flow, both defaulting to the same rationale text: a dialog
 * shown before the system prompt and a banner shown while the prompt is up. Neither holds state.
 * The caller decides when each appears and what the callbacks do.
 */
package com.lormetro.yaokongqi.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormetro.yaokongqi.ui.theme.PermissionConfirmGreen
import com.lormetro.yaokongqi.ui.theme.TextPrimary
import com.lormetro.yaokongqi.ui.theme.permissionTipBackground

/** 天气定位权限说明 */
const val LOCATION_PERMISSION_RATIONALE =
    "APP申请定位权限，用于获取当地天气信息，带来更好的使用体验"

/** 权限说明弹窗：「确定」后发起系统权限请求，「取消」结束权限流程 */
@Composable
fun LocationPermissionRationaleDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    title: String = "申请定位权限",
    message: String = LOCATION_PERMISSION_RATIONALE,
) {
    // Back presses and outside taps call onDismiss, the same as 取消, so only 确定 leads on to the
    // system request.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(text = title, color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Medium) },
        text = { Text(text = message, color = TextPrimary, fontSize = 15.sp, lineHeight = 22.sp) },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                // The label uses the same 16sp size as the confirm label. Only color and weight
                // tell the two buttons apart.
                Text(
                    text = "取消",
                    color = TextPrimary,
                    fontSize = 16.sp,
                )
            }
        },
        confirmButton = {
            TextButton(onClick = onConfirm) {
                // 「确定」按钮文字：绿色、中等字重、16sp
                Text(
                    text = "确定",
                    color = PermissionConfirmGreen,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        },
    )
}

/** 系统权限请求进行中时，顶部显示的用途说明 */
@Composable
fun LocationPermissionTipBanner(
    modifier: Modifier = Modifier,
    message: String = LOCATION_PERMISSION_RATIONALE,
) {
    // The caller's modifier is applied first, then the status bar inset, then the padding, which
    // acts as a margin around the card. On a 360dp-wide screen, for example, the card is 328dp
    // wide.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // A rounded 10dp card with a 4dp shadow, filling the Box's width inside that margin.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp),
            color = permissionTipBackground,
            shadowElevation = 4.dp,
        ) {
            // At the default font scale, one line of text makes the card 40dp tall: the 18sp line
            // height plus 11dp of padding above and below.
            Text(
                text = message,
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 18.sp,
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 11.dp),
            )
        }
    }
}
