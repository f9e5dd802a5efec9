/*
 * Draws a pill-shaped progress bar as a background track with a fill drawn on top of it. In
 * determinate mode the fill grows from the left to progress/max of the width. In indeterminate
 * mode a repeating one-second ValueAnimator widens a fill outward from the center. The animation
 * starts when indeterminate is set to true, or when the view is made visible or attached while
 * indeterminate is on. It is cancelled when the view is hidden or detached.
 */
package com.weltetra.wslib.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.weltetra.wslib.R

class ColorProgress : View{

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {

        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.ColorProgress, defStyleAttr, 0)
        bgColor = typedArray.getColor(R.styleable.ColorProgress_cp_bg_color, Int.MAX_VALUE)
        progressColor = typedArray.getColor(R.styleable.ColorProgress_cp_progress_color, -1)

        typedArray.recycle()
        paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.strokeCap = Paint.Cap.ROUND
    }

    private lateinit var paint: Paint

    private var indeterminateProgress = 0
    private var animator: ValueAnimator? = null

    var bgColor = 0
        set(value) {
            field = value
            invalidate()
        }

    var progressColor = 0
        set(value) {
            if (field != value){
                field = value
                invalidate()
            }
        }

    var max = 100
        set(value) {
            field = value
            invalidate()
        }

    var progress = 0
        set(value) {
            field = value
            invalidate()
        }


    var indeterminate = false
        set(value) {
            field = value
            if (value){
                startAnim()
            }else{
                invalidate()
            }
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        paint.color = bgColor
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), width / 2f, width / 2f, paint)

        paint.color = progressColor
        canvas.drawRoundRect(getProgressRect(), width / 2f, width / 2f, paint)

    }

    private fun startAnim(){
        // Restarting resets the sweep and cancels a running animator, so only one animator drives
        // the view.
        indeterminateProgress = 0
        if (animator?.isStarted == true){
            animator?.cancel()
        }
        // The sweep range is the width read at this moment; before layout the width is 0, so the
        // fill stays empty.
        animator = ValueAnimator.ofInt(0, width)
        animator?.repeatMode = ValueAnimator.RESTART
        animator?.repeatCount = ValueAnimator.INFINITE
        animator?.duration = 1000
        animator?.addUpdateListener {
            indeterminateProgress = it.animatedValue as Int
            invalidate()
        }
        animator?.start()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        // Any visibility other than VISIBLE, or indeterminate being off, stops the animator.
        if (visibility == VISIBLE && indeterminate){
            startAnim()
        }else{
            animator?.cancel()
        }
    }

    // The infinite sweep runs only while attached, so a removed view is not kept alive by it.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (visibility == VISIBLE && indeterminate) startAnim()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
    }


    private fun getProgressRect(): RectF {
        return if (indeterminate){ //不确定进度
            // The fill is indeterminateProgress wide and centered; e.g. width 200 and value 80
            // give left 60 and right 140.
            RectF((width-indeterminateProgress)/2f, 0f, indeterminateProgress+(width-indeterminateProgress)/2f, height.toFloat())
        }else{
            // The right edge is progress/max of the width, drawn full when progress exceeds max or
            // max is 0; e.g. progress 30, max 120 and width 200 give 50.
            RectF(0f, 0f, if (progress > max || max == 0) width.toFloat() else progress/max.toFloat()*width, height.toFloat())
        }
    }





}
