/*
 * Derives compass drawing sizes as fixed fractions of the canvas side.
 */
package com.lormetro.yaokongqi.ui.screen.tools.compass

import androidx.compose.ui.geometry.Offset

internal data class CompassMetrics(
    val canvasSize: Float,
    val center: Offset,
) {
    /**
     * For a 1000 px canvas: outer ring 360, labels at 460, cardinal letters at 295.2.
     */
    val outerRadius = canvasSize * 0.36f
    val labelRadius = canvasSize * 0.46f
    val cardinalRadius = outerRadius * 0.82f
    val highlightedTickStroke = canvasSize * 0.01f
    val smallTickStroke = canvasSize * 0.003f
    val textGap = canvasSize * 0.012f
}
