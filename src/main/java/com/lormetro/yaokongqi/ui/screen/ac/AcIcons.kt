package com.lormetro.yaokongqi.ui.screen.ac

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PowerSettingsNew
import androidx.compose.material.icons.filled.Tune
import androidx.compose.ui.graphics.vector.ImageVector

/** 配对测试页的电源键图标 */
val AcPowerIcon: ImageVector get() = Icons.Filled.PowerSettingsNew

/** 配对测试页的模式键图标 */
val AcModeIcon: ImageVector get() = Icons.Filled.Tune
