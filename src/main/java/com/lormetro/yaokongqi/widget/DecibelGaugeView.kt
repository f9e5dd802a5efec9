/*
 * Custom View that draws a semicircular gauge. Six fixed-color 30° segments run left to right
 * across the upper half-circle, with a white triangular needle and a white pivot dot on top.
 * setDecibel clamps a value into the current range, and setDecibelRange replaces the bounds. Both
 * invalidate, so onDraw recomputes all geometry from the view size and maps the value linearly
 * onto 0–180°. The colored segments do not depend on the range.
 */
package com.lormetro.yaokongqi.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

class DecibelGaugeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val arcPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.BUTT
    }
    private val needlePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }
    private val pivotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }
    /**
     * onDraw clamps the ratio again, so a value stored before a narrower range is set pins the
     * needle to an end.
     */
    private var decibel = 0f
    private var minDecibel = 0f
    private var maxDecibel = 120f
    private val segmentColors = intArrayOf(
        Color.parseColor("#4CAF50"),
        Color.parseColor("#8BC34A"),
        Color.parseColor("#FFEB3B"),
        Color.parseColor("#FFB74D"),
        Color.parseColor("#FF9800"),
        Color.parseColor("#F44336"),
    )

    fun setDecibel(value: Float) {
        // coerceIn throws IllegalArgumentException if minDecibel is greater than maxDecibel.
        decibel = value.coerceIn(minDecibel, maxDecibel)
        invalidate()
    }

    fun setDecibelRange(min: Float, max: Float) {
        minDecibel = min
        maxDecibel = max
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val horizontalPadding = dp(36f)
        val diameter = (width - horizontalPadding * 2f).coerceAtLeast(0f)
        val centerX = width / 2f
        // The radius is also capped at 42% of the height. For example, width 1080 px at density 3
        // gives 108 px padding per side, diameter 864 and radius 432, unless height × 0.42 is
        // smaller.
        val radius = min(diameter / 2f, height * 0.42f)
        // Only the upper half is drawn, so the center sits half a radius below the middle to
        // balance it vertically.
        val centerY = height / 2f + radius / 2f
        val strokeWidth = radius * 0.34f
        arcPaint.strokeWidth = strokeWidth
        val rect = RectF(
            centerX - radius,
            centerY - radius,
            centerX + radius,
            centerY + radius,
        )

        // 绘制上半圆的分段彩色弧线，每段 30°
        val segmentSweep = 30f

        segmentColors.forEachIndexed { index, color ->
            arcPaint.color = color
            // Canvas angles run clockwise from three o'clock. Starts of 180, 210, …, 330 therefore
            // sweep from the left edge through the top to the right edge.
            canvas.drawArc(
                rect,
                180f + index * segmentSweep,
                segmentSweep,
                false,
                arcPaint,
            )
        }

        // 计算指针角度
        val sweep = if (maxDecibel > minDecibel) {
            // Example: with a range of 0–120 and decibel 60, the ratio is 0.5 and sweep is 90, so
            // the needle angle is 270° and the needle points straight up.
            val ratio = ((decibel - minDecibel) / (maxDecibel - minDecibel)).coerceIn(0f, 1f)
            ratio * 180.0
        } else {
            // An equal or inverted range leaves the needle pointing left.
            0.0
        }
        val needleAngle = Math.toRadians(sweep + 180.0)
        // The stroke is centered on the radius, so the tip lands inside the colored band instead
        // of past it.
        val needleLength = radius - strokeWidth * 0.35f
        val tipX = cos(needleAngle).toFloat() * needleLength + centerX
        val tipY = sin(needleAngle).toFloat() * needleLength + centerY
        val baseOffset = dp(7f)
        // The base points lie perpendicular to the needle, 7 dp either side of center.
        val baseAngle = needleAngle + Math.PI / 2.0
        val baseX = cos(baseAngle).toFloat() * baseOffset
        val baseY = sin(baseAngle).toFloat() * baseOffset
        val needlePath = Path().apply {
            moveTo(tipX, tipY)
            lineTo(centerX - baseX, centerY - baseY)
            lineTo(centerX + baseX, centerY + baseY)
            close()
        }
        canvas.drawPath(needlePath, needlePaint)
        // The pivot is drawn last so it covers the needle's base.
        canvas.drawCircle(centerX, centerY, dp(8f), pivotPaint)
    }

    private fun dp(value: Float): Float {
        return value * resources.displayMetrics.density
    }
}
