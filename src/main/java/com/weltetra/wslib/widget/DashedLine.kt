/*
 * Draws a dashed line through the middle of the view. It runs horizontally when orientation is 0
 * and vertically otherwise, with a stroke as thick as the view's height or width. Only the
 * two-argument constructor reads orientation from android:orientation; the one-argument
 * constructor passes through it, while a direct three-argument call leaves it at 0. The paint and
 * path are reset and rebuilt on every draw, so a new color shows on the next redraw.
 */
package com.weltetra.wslib.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class DashedLine : View {

    constructor(context: Context): this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0){
        val array = context.obtainStyledAttributes(attributeSet, intArrayOf(android.R.attr.orientation), 0, 0)
        // A missing attribute gives 0, which is a horizontal line.
        orientation = array.getInt(0, 0)
        array.recycle()
    }
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    private val paint = Paint()
    private val path = Path()

    private var orientation = 0

    var color: Int = 0xFF808080.toInt()
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        paint.reset()
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        // Thickness uses the cross dimension: height for a horizontal line, width for a vertical
        // one.
        paint.strokeWidth = if (orientation == 0) height.toFloat() else  width.toFloat()
        paint.color = color

        //设置虚线的间隔和点的长度
        val effect = DashPathEffect(floatArrayOf(10f, 10f, 10f, 10f), 1f)
        paint.pathEffect = effect

        path.reset()
        path.moveTo(if (orientation == 0) 0f else width / 2f, if (orientation == 0) height / 2f else 0f)//起点
        // Runs through the middle, so the stroke as thick as the view fills it.
        path.lineTo(if (orientation == 0) width.toFloat() else width / 2f, if (orientation != 0) height.toFloat() else height / 2f)//终点

        canvas.drawPath(path, paint)
    }
}
