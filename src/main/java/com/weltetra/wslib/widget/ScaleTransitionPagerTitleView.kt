/*
 * Implements the indicator library's title callbacks for a single-line, centred text view.
 * onSelected and onDeselected snap colour, boldness and scale to their end values, while onEnter
 * and onLeave interpolate colour and scale by the scroll fraction. The colours and minScale are
 * read at each callback, so changing them takes effect on the next one.
 */
package com.weltetra.wslib.widget

import android.animation.ArgbEvaluator
import android.content.Context
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * A tab title that fades from normalColor to selectedColor and grows from minScale to full size as
 * its page comes in (the other way as it leaves); with selBold the selected title is bold.
 */
class ScaleTransitionPagerTitleView(context: Context) : AppCompatTextView(context), IPagerTitleView {
    /**
     * A null colour leaves the text colour as it is, both when snapping and when blending.
     */
    var normalColor: Int? = null
    var selectedColor: Int? = null
    var minScale = 0.75f
    var selBold = false
    private val evaluator = ArgbEvaluator()

    init {
        gravity = Gravity.CENTER
        setSingleLine()
    }

    /**
     * Blends in ARGB space. A null end falls back to the current text colour, so that side of the
     * blend stays put.
     */
    private fun blend(fraction: Float, from: Int?, to: Int?) =
        setTextColor(evaluator.evaluate(fraction, from ?: currentTextColor, to ?: currentTextColor) as Int)

    override fun onSelected(index: Int, totalCount: Int) {
        selectedColor?.let { setTextColor(it) }
        if (selBold) paint.isFakeBoldText = true
        scaleX = 1f
        scaleY = 1f
        invalidate()
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        normalColor?.let { setTextColor(it) }
        if (selBold) paint.isFakeBoldText = false
        scaleX = minScale
        scaleY = minScale
        invalidate()
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        blend(enterPercent, normalColor, selectedColor)
        // With minScale 0.75 and enterPercent 0.4 the scale is 0.75 + 0.25 × 0.4 = 0.85, reaching
        // 1 when fully entered.
        scaleX = minScale + (1f - minScale) * enterPercent
        scaleY = scaleX
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        blend(leavePercent, selectedColor, normalColor)
        scaleX = 1f + (minScale - 1f) * leavePercent
        scaleY = scaleX
    }
}
