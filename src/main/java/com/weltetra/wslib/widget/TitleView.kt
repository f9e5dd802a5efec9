/*
 * Builds a horizontal row of three TextViews: the title takes the spare width, followed by the
 * subtitle and then a chevron icon. The row draws its own one-pixel bottom line in onDraw. init
 * styles and adds the children, then applies the XML attributes through the same setters code may
 * call later, so attributes and calls behave alike. setWillNotDraw(false) is what lets a
 * LinearLayout's onDraw run at all.
 */
package com.weltetra.wslib.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.weltetra.wslib.R

/**
 * A settings row: a title on the left, an optional subtitle and an arrow on the right, and a thin
 * line along the bottom. In XML: tv_title, tv_subTitle, tv_showIcon, tv_showLine.
 */
class TitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val titleTv = TextView(context)
    private val subTitleTv = TextView(context)
    private val iconTv = TextView(context)
    private var showLine = true
    /**
     * A light grey, used only for the bottom line.
     */
    private val linePaint = Paint().apply { color = 0xFFEEEEEE.toInt() }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        isClickable = true
        setWillNotDraw(false)
        // A background from XML or a style is kept; white is only the fallback.
        if (background == null) setBackgroundColor(Color.WHITE)
        // Only rows built in code without attributes get a 48dp minimum height.
        if (attrs == null) minimumHeight = (48 * resources.displayMetrics.density).toInt()
        titleTv.setTextColor(0xFF1D2124.toInt())
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        subTitleTv.setTextColor(0xFF999999.toInt())
        subTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        iconTv.text = "›"
        iconTv.setTextColor(0xFF999999.toInt())
        iconTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
        iconTv.setPadding((8 * resources.displayMetrics.density).toInt(), 0, 0, 0)
        // Width 0 with weight 1 lets the title take all space left after the subtitle and icon,
        // pushing them to the right edge.
        addView(titleTv, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(subTitleTv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(iconTv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TitleView)
        title(ta.getString(R.styleable.TitleView_tv_title) ?: "")
        subTitle(ta.getString(R.styleable.TitleView_tv_subTitle) ?: "")
        showIcon(ta.getBoolean(R.styleable.TitleView_tv_showIcon, true))
        // A missing attribute gives an empty string or true, so by default both the arrow and the
        // line show.
        showLine(ta.getBoolean(R.styleable.TitleView_tv_showLine, true))
        ta.recycle()
    }

    fun title(title: String) {
        titleTv.text = title
    }

    fun subTitle(subTitle: String) {
        subTitleTv.text = subTitle
    }

    fun showIcon(show: Boolean) {
        iconTv.visibility = if (show) VISIBLE else GONE
    }

    fun showLine(show: Boolean) {
        showLine = show
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The line is the last pixel row inside the horizontal padding: with height 144 it covers
        // y 143 to 144.
        if (showLine) canvas.drawRect(paddingLeft.toFloat(), height - 1f, (width - paddingRight).toFloat(), height.toFloat(), linePaint)
    }
}
