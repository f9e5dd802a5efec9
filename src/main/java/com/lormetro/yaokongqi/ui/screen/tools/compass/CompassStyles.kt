/*
 * Bundles the five text styles used to draw compass labels and headings.
 */
package com.lormetro.yaokongqi.ui.screen.tools.compass

import androidx.compose.ui.text.TextStyle

internal data class CompassStyles(
    val cardinalStyle: TextStyle,
    val degreeStyle: TextStyle,
    val azimuthStyle: TextStyle,
    val cardinalDirectionStyle: TextStyle,
    val titleStyle: TextStyle,
)
