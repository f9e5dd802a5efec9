package com.lormetro.yaokongqi.ui.system

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

/**
 * Sets the colour of the status and navigation bar icons while the caller is shown:
 * dark icons for light pages, light icons for dark pages or headers.
 */
@Composable
fun SystemBarAppearance(darkStatusBarIcons: Boolean) {
    val view = LocalView.current
    val window = (view.context as? Activity)?.window ?: return
    SideEffect {
        WindowCompat.getInsetsController(window, view).apply {
            isAppearanceLightStatusBars = darkStatusBarIcons
            isAppearanceLightNavigationBars = darkStatusBarIcons
        }
    }
}
