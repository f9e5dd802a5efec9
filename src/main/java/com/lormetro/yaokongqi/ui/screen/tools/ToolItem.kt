/*
 * Holds one entry of the tools list: a stable id, a display name and a drawable resource id.
 */
package com.lormetro.yaokongqi.ui.screen.tools

data class ToolItem(
    val id: String,
    val name: String,
    val iconRes: Int
)
