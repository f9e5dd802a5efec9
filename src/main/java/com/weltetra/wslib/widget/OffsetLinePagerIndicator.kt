/*
 * Redraws the base indicator's line rectangle shifted right by xOffset, painted with a horizontal
 * gradient when an end colour is set.
 */
package com.weltetra.wslib.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.RectF
import android.graphics.Shader
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/**
 * A LinePagerIndicator moved xOffset to the right of where it would be, filled with a gradient
 * from its colour to endColor (one colour when endColor is 0).
 */
class OffsetLinePagerIndicator(context: Context) : LinePagerIndicator(context) {
    /**
     * 0 means no gradient. setEndColor takes effect on the next draw.
     */
    private var endColor = 0
    private val drawRect = RectF()

    fun setEndColor(endColor: Int) {
        this.endColor = endColor
    }

    override fun onDraw(canvas: Canvas) {
        drawRect.set(lineRect)
        // The shift is applied to the copy in drawRect, so the base class's lineRect stays as it
        // computed it.
        drawRect.offset(xOffset, 0f)
        paint.shader = if (endColor == 0) null
        else LinearGradient(drawRect.left, 0f, drawRect.right, 0f, paint.color, endColor, Shader.TileMode.CLAMP)
        canvas.drawRoundRect(drawRect, roundRadius, roundRadius, paint)
    }
}
