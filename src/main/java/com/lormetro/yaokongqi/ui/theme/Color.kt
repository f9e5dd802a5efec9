package com.lormetro.yaokongqi.ui.theme

import androidx.compose.ui.graphics.Color

val brandBlue = Color(0xFF2F6BFF)
val brandBlueLight = Color(0xFFE8F0FF)
val headerBlueStart = Color(0xFF2F6BFF)
val headerBlueEnd = Color(0xFF5B8CFF)
val mineHeaderStart = Color(0xFFD3E3FF)

val textPrimary = Color(0xFF1A1A1A)
val textSecondary = Color(0xFF666666)
val textTertiary = Color(0xFF999999)

val backgroundWhite = Color(0xFFFFFFFF)
val pageBackground = Color(0xFFF5F6FA)
val cardGray = Color(0xFFF2F3F5)
val dividerColor = Color(0xFFEEEEEE)

val primaryRed = Color(0xFFFF4D4F)
val aqiGoodGreen = Color(0xFF3CC46B)
val permissionTipBackground = Color(0xFF3A3F4B)
