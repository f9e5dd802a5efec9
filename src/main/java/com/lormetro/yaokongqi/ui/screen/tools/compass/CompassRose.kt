package com.lormetro.yaokongqi.ui.screen.tools.compass

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.sp
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * The dial turns against the heading so its north mark points north; the fixed mark at the top
 * and the centre text give the heading, e.g. "135°" and "东南".
 */
@Composable
fun CompassRose(
    azimuth: Azimuth,
    modifier: Modifier = Modifier,
) {
    val data = CompassDrawData(
        textMeasurer = rememberTextMeasurer(),
        primaryColor = Color.White,
        errorColor = Color(0xFFFF5252),
        onSurfaceColor = Color.White.copy(alpha = 0.55f),
        azimuthDegrees = azimuth.degrees,
        azimuthText = "${azimuth.degrees.roundToInt() % 360}°",
        cardinalDirectionText = azimuth.cardinalDirection.label,
        northAbbreviation = CardinalDirection.NORTH.label,
        eastAbbreviation = CardinalDirection.EAST.label,
        southAbbreviation = CardinalDirection.SOUTH.label,
        westAbbreviation = CardinalDirection.WEST.label,
        azimuthTypography = TextStyle(fontSize = 44.sp, fontWeight = FontWeight.Bold),
        cardinalDirectionTypography = TextStyle(fontSize = 18.sp),
    )
    val styles = CompassStyles(
        cardinalStyle = TextStyle(color = data.primaryColor, fontSize = 20.sp, fontWeight = FontWeight.Bold),
        degreeStyle = TextStyle(color = data.onSurfaceColor, fontSize = 12.sp),
        azimuthStyle = data.azimuthTypography.copy(color = data.primaryColor),
        cardinalDirectionStyle = data.cardinalDirectionTypography.copy(color = data.primaryColor),
        titleStyle = TextStyle(color = data.errorColor, fontSize = 20.sp, fontWeight = FontWeight.Bold),
    )
    Canvas(
        modifier = modifier.semantics {
            contentDescription = "${data.azimuthText} ${data.cardinalDirectionText}"
        },
    ) {
        drawCompass(data, styles, CompassMetrics(size.minDimension, center))
    }
}

private fun DrawScope.drawCompass(data: CompassDrawData, styles: CompassStyles, metrics: CompassMetrics) {
    val center = metrics.center
    rotate(-data.azimuthDegrees, center) {
        for (degree in 0 until 360 step 2) {
            val highlighted = degree % 30 == 0
            val length = (metrics.outerRadius - metrics.cardinalRadius) * if (highlighted) 0.6f else 0.3f
            drawLine(
                color = when {
                    degree == 0 -> data.errorColor
                    highlighted -> data.primaryColor
                    else -> data.onSurfaceColor
                },
                start = pointAt(center, metrics.outerRadius, degree.toFloat()),
                end = pointAt(center, metrics.outerRadius - length, degree.toFloat()),
                strokeWidth = if (highlighted) metrics.highlightedTickStroke else metrics.smallTickStroke,
            )
            if (highlighted) {
                drawCentered(data.textMeasurer, degree.toString(), styles.degreeStyle, pointAt(center, metrics.labelRadius, degree.toFloat()))
            }
        }
        val cardinalRadius = metrics.cardinalRadius - metrics.textGap * 2
        drawCentered(data.textMeasurer, data.northAbbreviation, styles.titleStyle, pointAt(center, cardinalRadius, 0f))
        drawCentered(data.textMeasurer, data.eastAbbreviation, styles.cardinalStyle, pointAt(center, cardinalRadius, 90f))
        drawCentered(data.textMeasurer, data.southAbbreviation, styles.cardinalStyle, pointAt(center, cardinalRadius, 180f))
        drawCentered(data.textMeasurer, data.westAbbreviation, styles.cardinalStyle, pointAt(center, cardinalRadius, 270f))
    }
    // The fixed heading mark between the dial and its degree labels.
    val tipY = center.y - metrics.outerRadius - metrics.textGap
    val half = metrics.textGap * 1.5f
    drawPath(
        Path().apply {
            moveTo(center.x, tipY)
            lineTo(center.x - half, tipY - half * 2)
            lineTo(center.x + half, tipY - half * 2)
            close()
        },
        color = data.primaryColor,
    )
    // The heading is centred and its direction sits below it.
    val heading = drawCentered(data.textMeasurer, data.azimuthText, styles.azimuthStyle, center)
    drawCentered(data.textMeasurer, data.cardinalDirectionText, styles.cardinalDirectionStyle, center + Offset(0f, heading / 2f + metrics.textGap * 4))
}

/** The point at [radius] from [center], [degrees] clockwise from the top. */
private fun pointAt(center: Offset, radius: Float, degrees: Float): Offset {
    val radians = Math.toRadians(degrees.toDouble())
    return Offset(center.x + radius * sin(radians).toFloat(), center.y - radius * cos(radians).toFloat())
}

/** Draws [text] centred on [at] and returns its height. */
private fun DrawScope.drawCentered(measurer: TextMeasurer, text: String, style: TextStyle, at: Offset): Float {
    val layout = measurer.measure(text, style)
    drawText(layout, topLeft = at - Offset(layout.size.width / 2f, layout.size.height / 2f))
    return layout.size.height.toFloat()
}
