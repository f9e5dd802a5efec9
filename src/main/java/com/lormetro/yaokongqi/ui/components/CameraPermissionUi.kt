/*
 * Builds the camera-permission rationale banner, which explains that the camera is requested to
 * drive the flashlight. The banner is a full-width rounded card placed below the status bar,
 * holding the rationale text in white. The caller's modifier is applied first, so callers can
 * position or size the banner before these paddings apply.
 */
package com.lormetro.yaokongqi.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormetro.yaokongqi.ui.theme.permissionTipBackground

/** 手电筒功能的相机权限说明 */
const val CAMERA_PERMISSION_RATIONALE =
    "APP申请相机权限，用于控制手电筒闪光灯，带来更好的使用体验"

@Composable
fun CameraPermissionTipBanner(
    modifier: Modifier = Modifier,
) {
    // statusBarsPadding keeps the card clear of the system status bar, and the 16dp and 8dp
    // paddings then inset it further.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // Elevation here is a 4dp shadow only, and the fill comes from permissionTipBackground.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(10.dp),
            color = permissionTipBackground,
            tonalElevation = 0.dp,
            shadowElevation = 4.dp,
        ) {
            // An 18sp line height on 12sp text spaces out wrapped lines inside the 14dp by 11dp
            // text padding.
            Text(
                text = CAMERA_PERMISSION_RATIONALE,
                color = Color.White,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 18.sp,
                modifier = Modifier.padding(horizontal = 14.dp, vertical = 11.dp),
            )
        }
    }
}
