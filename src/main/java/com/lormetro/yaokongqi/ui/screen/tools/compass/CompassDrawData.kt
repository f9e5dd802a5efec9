/*
 * Groups every input needed to draw one compass frame: text measurer, colours, the current heading
 * as a number and as pre-formatted text, and the four cardinal abbreviations.
 */
package com.lormetro.yaokongqi.ui.screen.tools.compass

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle

/**
 * Both text styles default to an empty TextStyle when the caller passes none.
 */
internal class CompassDrawData(
    val textMeasurer: TextMeasurer,
    val primaryColor: Color,
    val errorColor: Color,
    val onSurfaceColor: Color,
    val azimuthDegrees: Float,
    val azimuthText: String,
    val cardinalDirectionText: String,
    val northAbbreviation: String,
    val eastAbbreviation: String,
    val southAbbreviation: String,
    val westAbbreviation: String,
    val azimuthTypography: TextStyle = TextStyle(),
    val cardinalDirectionTypography: TextStyle = TextStyle(),
)
