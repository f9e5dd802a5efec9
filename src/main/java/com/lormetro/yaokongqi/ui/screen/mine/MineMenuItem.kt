/*
 * One menu row's id, title, icon and optional trailing value text.
 */
package com.lormetro.yaokongqi.ui.screen.mine

import androidx.annotation.DrawableRes

data class MineMenuItem(
    val id: String,
    val title: String,
    @param:DrawableRes val iconRes: Int,
    val valueText: String? = null,
)
