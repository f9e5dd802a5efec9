/*
 * Holds one level result; the defaults are zero angles and offsets, with isLevel false.
 */
package com.lormetro.yaokongqi.ui.screen.tools.level

data class LevelReading(
    val pitchDegrees: Float = 0f,
    val rollDegrees: Float = 0f,
    val bubbleOffsetX: Float = 0f,
    val bubbleOffsetY: Float = 0f,
    val isLevel: Boolean = false,
)
