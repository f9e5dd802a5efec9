package com.lormetro.yaokongqi.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/* The same colours under the capitalised names some screens import. */
val BrandBlue = brandBlue
val TextPrimary = textPrimary
val TextSecondary = textSecondary
val TextTertiary = textTertiary
val BackgroundWhite = backgroundWhite
val PageBackground = pageBackground
val CardGray = cardGray
val PrimaryRed = primaryRed
val PermissionConfirmGreen = Color(0xFF07C160)

private val LightColors = lightColorScheme(
    primary = brandBlue,
    onPrimary = backgroundWhite,
    secondary = brandBlueLight,
    background = pageBackground,
    onBackground = textPrimary,
    surface = backgroundWhite,
    onSurface = textPrimary,
    error = primaryRed,
)

@Composable
fun LormeTroTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = LightColors, content = content)
}
