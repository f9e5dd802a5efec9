/*
 * Draws two sine curves, a solid one and a half-transparent one a quarter period apart. Their
 * phase advances 0.15 radians each frame, and the next frame is requested only while the view is
 * shown.
 */
package com.weltetra.wslib.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.PI
import kotlin.math.sin

/**
 * Two sine waves across the view that keep moving while it is shown (the recording screen's
 * sound wave).
 */
class WaveAnimationView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private val path = Path()
    private var phase = 0f

    override fun onDraw(canvas: Canvas) {
        val mid = height / 2f
        for ((i, color) in intArrayOf(0xFFFF2442.toInt(), 0x80FF2442.toInt()).withIndex()) {
            path.reset()
            for (x in 0..width step 4) {
                // Gives two full periods across the width with an amplitude of 60% of half the
                // height. coerceAtLeast(1) avoids dividing by zero before layout.
                val y = mid + mid * 0.6f * sin(2 * PI * x / width.coerceAtLeast(1) * 2 + phase + i * PI / 2).toFloat()
                if (x == 0) path.moveTo(0f, y) else path.lineTo(x.toFloat(), y)
            }
            paint.color = color
            canvas.drawPath(path, paint)
        }
        phase += 0.15f
        if (isShown) postInvalidateOnAnimation()
    }
}
