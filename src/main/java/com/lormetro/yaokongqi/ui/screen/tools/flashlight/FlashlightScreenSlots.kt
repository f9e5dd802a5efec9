/*
 * Holds prebuilt composable lambdas for the flashlight screen's top bar: a white title text and a
 * white back-arrow icon. Keeping them in an object lets every recomposition reuse the same lambda
 * instances.
 */
package com.lormetro.yaokongqi.ui.screen.tools.flashlight

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal object FlashlightScreenSlots {
    val flashlightTitle: @Composable () -> Unit = {
        Text("手电筒", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Medium)
    }
    val backIcon: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            "返回",
            tint = Color.White,
        )
    }
}
