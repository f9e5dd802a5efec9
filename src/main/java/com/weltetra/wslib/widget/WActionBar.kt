/*
 * Builds a title bar from a background view at child index 0, an inflated content layout at index
 * 1 holding center, left and right containers, and any further children added after them. The
 * constructor reads the XML attributes. onFinishInflate then adds the back button, background
 * color and title and runs the shared style hook, and setStyle can later recolor the back arrow
 * and title. Measuring fixes the bar height once into mHeight and adds the status bar height when
 * immersesBar is set. Layout stretches the background over the whole height and places every other
 * child below the status bar.
 */
package com.weltetra.wslib.widget

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.weltetra.wslib.R
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils

/**
 * @description: 标题栏
 */
class WActionBar : FrameLayout {
    /**
     * The ints match the ab_style attribute stored in mStyle, where the default 0 means Black and
     * 1 means White.
     */
    enum class Style constructor(val style: Int) {
        White(1), Black(0)
    }

    companion object {
        /**
         * Shared by all instances and invoked at the end of onFinishInflate, after the back button
         * and title exist, so it can override what each bar's attributes set.
         */
        var style: ((WActionBar) -> Unit)? = null
    }

    private var mStyle: Int = 0
    var titleTv: TextView? = null
    private var mTitle: String? = null
    private var titleSize: Float = 16f
    /**
     * Measured height and the children's top offset both depend on this flag, hence the relayout
     * on change; the constructor also goes through this setter.
     */
    var immersesBar: Boolean = true
        set(value) {
            field = value
            requestLayout()
        }
    private var defaultBack = true
    /**
     * Bar height without the status bar. It is filled only while still 0, so the first measure
     * fixes it for the life of the view.
     */
    private var mHeight: Int = 0
    private var mBg: Int = 0

    lateinit var bgView: View
    private lateinit var contentView: ViewGroup

    enum class ContentVp {
        Left, Right, Center
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        bgView = View(context)
        bgView.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        addView(bgView, 0)
        contentView = LayoutInflater.from(context).inflate(R.layout.view_action_bar, null) as ViewGroup
        // Outside edit mode the MATCH_PARENT height is replaced by mHeight in onMeasure.
        addView(contentView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, if (isInEditMode) SizeUtils.dp2px(45f) else ViewGroup.LayoutParams.MATCH_PARENT))
        val ta = context.obtainStyledAttributes(attrs, R.styleable.WActionBar, defStyle, 0)
        mStyle = ta.getInt(R.styleable.WActionBar_ab_style, 0)
        mTitle = ta.getString(R.styleable.WActionBar_ab_title)
        immersesBar = ta.getBoolean(R.styleable.WActionBar_ab_immersesBar, true)
        defaultBack = ta.getBoolean(R.styleable.WActionBar_ab_back, true)
        mBg = ta.getColor(R.styleable.WActionBar_ab_bg, 0)
        // Always read here, so the attribute default 15 replaces the field's initial 16;
        // getTextView applies it in sp.
        titleSize = ta.getFloat(R.styleable.WActionBar_ab_title_size, 15f)
        ta.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        if (defaultBack) showDefaultBack()
        if (mBg != 0) bgView.setBackgroundColor(mBg)
        // An empty or missing title attribute creates no title view at all.
        if (!StringUtils.isEmpty(mTitle))
            setTitle(mTitle ?: "")

        style?.invoke(this)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (isInEditMode) {
            setMeasuredDimension(measureWidth(widthMeasureSpec), SizeUtils.dp2px(45f))
            return
        }
        val width = measureWidth(widthMeasureSpec)
        val height = measureHeight(heightMeasureSpec)
        // Example: with mHeight 135 px and a 72 px status bar, the bar measures 207 px tall when
        // immersesBar is true, and 135 px otherwise.
        setMeasuredDimension(width, height + if (immersesBar) BarUtils.getStatusBarHeight() else 0)
        (contentView.layoutParams as LayoutParams).also {
            it.height = mHeight
            contentView.layoutParams = it
        }
        // The cast requires the inflated layout's root to be a ConstraintLayout; any other
        // parent's params would throw a ClassCastException.
        for (i in 0 until contentView.childCount) {
            contentView.getChildAt(i).also { view ->
                (view.layoutParams as ConstraintLayout.LayoutParams).also {
                    it.height = mHeight
                    view.layoutParams = it
                }
            }
        }
        // Children beyond bgView and contentView, such as views declared inside this bar in XML,
        // also get the fixed bar height.
        if (childCount > 2)
            for (i in 2 until childCount) {
                getChildAt(i).also { view ->
                    view.layoutParams.also {
                        it.height = mHeight
                        view.layoutParams = it
                    }
                }
            }
    }

    private fun measureWidth(measureSpec: Int): Int {
        val specMode = View.MeasureSpec.getMode(measureSpec)
        val specSize = View.MeasureSpec.getSize(measureSpec)
        return when (specMode) {
            View.MeasureSpec.EXACTLY -> specSize
            // wrap_content width resolves to the full app screen width rather than the parent's
            // limit.
            View.MeasureSpec.AT_MOST -> ScreenUtils.getAppScreenWidth()
            View.MeasureSpec.UNSPECIFIED -> specSize
            else -> specSize
        }
    }

    private fun measureHeight(measureSpec: Int): Int {
        val specMode = View.MeasureSpec.getMode(measureSpec)
        val specSize = View.MeasureSpec.getSize(measureSpec)
        when (specMode) {
            View.MeasureSpec.EXACTLY -> if (mHeight == 0) mHeight = specSize
            // Under wrap_content the height defaults to 45 dp; an exact size is taken from the
            // spec instead.
            View.MeasureSpec.AT_MOST -> if (mHeight == 0) mHeight = SizeUtils.dp2px(45f)
            View.MeasureSpec.UNSPECIFIED -> if (mHeight == 0) mHeight = specSize
            else -> if (mHeight == 0) mHeight = specSize
        }
        return mHeight
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (isInEditMode)
            for (i in 0 until childCount) {
                getChildAt(i).also {
                    // The preview draws every child into a fixed 45 dp band with no status bar
                    // offset.
                    if (it == bgView) it.layout(0, 0, width, SizeUtils.dp2px(45f))
                    else (it.layoutParams as MarginLayoutParams).also { params ->
                        it.layout(params.leftMargin.coerceAtLeast(params.marginStart), 0, width - params.rightMargin.coerceAtLeast(params.marginEnd), SizeUtils.dp2px(45f))
                    }
                }
            }
        else for (i in 0 until childCount) {
            getChildAt(i).also {
                if (it == bgView) {
                    // The background spans the status bar area too, so its color shows behind the
                    // status bar.
                    it.layout(0, 0, width, height)
                } else (it.layoutParams as MarginLayoutParams).also { params ->
                    it.layout(params.leftMargin.coerceAtLeast(params.marginStart), if (immersesBar) BarUtils.getStatusBarHeight() else 0, width, height)
                }
            }
        }
    }

    fun setTitle(resId: Int) {
        setTitle(context.getString(resId))
    }

    /**
     * The first non-null title creates a single-line TextView with 40 dp side margins in the
     * center container; later calls only swap its text. Null leaves the shown text unchanged.
     */
    fun setTitle(title: CharSequence?) {
        mTitle = title?.toString()
        if (mTitle != null) {
            if (titleTv == null) {
                titleTv = getTextView(title!!, titleSize)
                (titleTv!!.layoutParams as LinearLayout.LayoutParams).also {
                    it.apply {
                        leftMargin = SizeUtils.dp2px(40f)
                        rightMargin = SizeUtils.dp2px(40f)
                    }
                    titleTv!!.layoutParams = it
                }
                getContentVp(ContentVp.Center).addView(titleTv)
            } else {
                titleTv!!.text = title
            }
        }
    }

    /**
     * Returns early if the style is unchanged. Otherwise it tints the back arrow and title white
     * or 0xff333333, assuming each is child 0 of its container.
     */
    fun setStyle(style: Style) {
        if (mStyle == style.style) return
        mStyle = style.style
        if (defaultBack)
            (getContentVp(ContentVp.Left).getChildAt(0) as ImageView).imageTintList = ColorStateList.valueOf(if (style == Style.White) Color.WHITE else 0xff333333.toInt())

        if (!StringUtils.isEmpty(mTitle))
            (getContentVp(ContentVp.Center).getChildAt(0) as TextView).apply {
                setTextColor(if (style == Style.White) Color.WHITE else 0xff333333.toInt())
            }
    }

    /**
     * The arrow is tinted white only for style 1. A click calls onBackPressed only when the view's
     * context is itself an Activity; any other context makes the click do nothing.
     */
    private fun showDefaultBack() {
        defaultBack = true
        val imgView = getImgView(R.drawable.ic_arrow_left_black, SizeUtils.dp2px(2f))
        imgView.apply {
            if (mStyle == 1) imageTintList = ColorStateList.valueOf(Color.WHITE)
        }
        val leftVp = getContentVp(ContentVp.Left)
        leftVp.addView(imgView)
        imgView.setOnClickListener {
            val context = context
            if (context is Activity) context.onBackPressed()
        }
    }

    /**
     * Color follows mStyle at creation time, white for style 1 and black otherwise, so callers get
     * views that match the bar.
     */
    fun getTextView(txt: CharSequence, size: Float): TextView {
        return TextView(context).apply {
            text = txt
            setLines(1)
            ellipsize = TextUtils.TruncateAt.END
            setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
            setTextColor(if (mStyle == 1) Color.WHITE else Color.BLACK)
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * A 40 dp square with equal padding on all sides, the same size used for the back button.
     */
    fun getImgView(resId: Int, padding: Int): ImageView {
        return ImageView(context).apply {
            setImageResource(resId)
            layoutParams = LinearLayout.LayoutParams(SizeUtils.dp2px(40f), SizeUtils.dp2px(40f))
            setPadding(padding, padding, padding, padding)
        }
    }

    /**
     * @description 获取容器
     */
    fun getContentVp(type: ContentVp) = when (type) {
        // Child order in the inflated layout is 0 center, 1 left, 2 right; this mapping depends on
        // that order.
        ContentVp.Left -> contentView.getChildAt(1) as ViewGroup
        ContentVp.Right -> contentView.getChildAt(2) as ViewGroup
        ContentVp.Center -> contentView.getChildAt(0) as ViewGroup
    }

    fun getLeftView() = getContentVp(ContentVp.Left)
    fun getCenterView() = getContentVp(ContentVp.Center)
    fun getRightView() = getContentVp(ContentVp.Right)
    /**
     * Throws if the left container is empty, for example when ab_back was false and nothing was
     * added.
     */
    fun getBackView() = getLeftView().getChildAt(0) as ImageView
    /**
     * Throws before any title has been set, because the center container then has no child 0.
     */
    fun getTitleView() = getCenterView().getChildAt(0) as TextView


}
