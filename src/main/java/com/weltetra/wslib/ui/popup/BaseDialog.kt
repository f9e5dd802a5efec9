/*
 * Base Dialog that takes its content from a ViewBinding resolved through the subclass's type
 * argument, from a custom View, or from a layout id, checked in that order in onCreate. Subclasses
 * override isBind, contentView or contentViewId to choose the source; initView and initData then
 * run once the content is set. Every setMatch overload funnels into one method that sizes, dims,
 * pads and positions the window. preDismiss is a hook that runs before dismissal and on a
 * qualifying outside touch. A lifecycle observer closes the dialog when a LifecycleOwner context
 * is destroyed.
 */
package com.weltetra.wslib.ui.popup

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.weltetra.wslib.ClickBind
import com.weltetra.wslib.ClickListener
import com.weltetra.wslib.R
import java.lang.reflect.ParameterizedType

open class BaseDialog<T : ViewBinding>(context: Context, themeResId: Int) :
    Dialog(context, themeResId), ClickListener {

    /**
     * Set lazily by viewBinding(); reading it before that call throws.
     */
    protected lateinit var viewBind: T

    constructor(context: Context) : this(context, R.style.alert_dialog)

    /**
     * When the context is a LifecycleOwner, a showing dialog is dismissed on ON_DESTROY so it does
     * not outlive its host window.
     */
    init {
        // Close the dialog when the hosting lifecycle is destroyed
        if (context is LifecycleOwner) {
            context.lifecycle.addObserver(LifecycleEventObserver { source, event ->
                when (event) {
                    Lifecycle.Event.ON_DESTROY -> {
                        if (isShowing) {
                            dismiss()
                        }
                    }

                    else -> {
                    }
                }
            })
        }
    }


    override fun clickIds(): IntArray {
        return IntArray(0)
    }

    override fun clickView(): Array<View> {
        return arrayOf<View>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any setContentView below, because a window feature cannot be requested
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (isBind()) {
            setContentView(viewBinding().root)
            // Click wiring is bound to the binding root only; the other two content sources get
            // none.
            ClickBind.bind(this, viewBinding().root)
        } else if (contentView() != null) {
            setContentView(contentView()!!)
        } else if (contentViewId() != 0) {
            setContentView(contentViewId())
        }
        // Runs after the content is set, so initView can use the views.
        initView()
        initData()
    }

    protected fun string(id: Int): String {
        return context.getString(id)
    }

    // Inflates the binding class given as the subclass's type argument
    fun viewBinding(): T {
        if (!this::viewBind.isInitialized) {
            // The direct superclass must be this class with a concrete binding type; a subclass of
            // a subclass, or a generic type argument, fails one of these casts.
            val type = javaClass.genericSuperclass as ParameterizedType
            val aClass = type.actualTypeArguments[0] as Class<*>
            // Calls the generated static inflate(LayoutInflater) with a null receiver and the
            // dialog's own inflater.
            viewBind =
                aClass.getDeclaredMethod("inflate", LayoutInflater::class.java)
                    .invoke(null, layoutInflater) as T
        }
        return viewBind
    }

    /**
     * Zero leaves the window's soft input mode unchanged in setMatch.
     */
    open fun softInputMode(): Int {
        return 0
    }

    /**
     * True by default, so contentView and contentViewId are only consulted when a subclass returns
     * false.
     */
    open fun isBind(): Boolean {
        return true
    }

    open fun contentView(): View? {
        return null
    }

    open fun contentViewId(): Int {
        return 0
    }

    open fun initView() {}
    open fun initData() {}
    open fun preDismiss() {}

    protected fun setMatch(gravity: Int) {
        setMatch(gravity, 0, 0, 0, 0)
    }

    protected fun setMatch(gravity: Int, left: Int, top: Int, right: Int, bottom: Int) {
        setMatch(gravity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, left, top, right, bottom)
    }


    fun setMatch(gravity: Int, width: Int, height: Int) {
        // Defaults dimAmount to 0.3 with no padding.
        setMatch(gravity, width, height, 0.3f, 0, 0, 0, 0)
    }

    protected fun setMatch(gravity: Int, width: Int, height: Int, left: Int, top: Int, right: Int, bottom: Int) {
        setMatch(gravity, width, height, 0.3f, left, top, right, bottom)
    }

    /**
     * Does nothing while window is null; isFull is nullable, and only true adds FLAG_FULLSCREEN.
     */
    fun setMatch(
        gravity: Int, width: Int, height: Int,
        dimAmount: Float, left: Int, top: Int, right: Int,
        bottom: Int,
        isFull: Boolean? = false
    ) {
        window?.let {
            val attributes = it.attributes
            attributes?.width = width
            attributes?.height = height
            attributes?.dimAmount = dimAmount
            it.setAttributes(attributes)
            // Padding on the decor view insets the content from the screen edges, for example 24
            // on left and right with a MATCH_PARENT width.
            it.decorView.setPadding(left, top, right, bottom)
            it.setGravity(gravity)
            if (softInputMode() != 0) {
                it.setSoftInputMode(softInputMode())
            }
            if (isFull == true) {
                it.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            }
        }
    }

    override fun dismiss() {
        // The hook runs before the base dismissal.
        preDismiss()
        super.dismiss()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The hook runs before super.onTouchEvent, which may then cancel the dialog.
        if (this.isShowing && this.shouldCloseOnTouch(context, event)) {
            preDismiss()
        }
        return super.onTouchEvent(event)
    }

    /**
     * Only ACTION_DOWN counts, and only once the decor view exists.
     */
    private fun shouldCloseOnTouch(context: Context, event: MotionEvent): Boolean {
        return event.action == MotionEvent.ACTION_DOWN && this.isOutOfBounds(
            context,
            event
        ) && window!!.peekDecorView() != null
    }

    /**
     * Coordinates are relative to the decor view with a slop margin; with a slop of 16 and a width
     * of 1080, x = -20 or x = 1100 is outside, while x = -10 is not.
     */
    private fun isOutOfBounds(context: Context, event: MotionEvent): Boolean {
        val x = event.x.toInt()
        val y = event.y.toInt()
        val slop = ViewConfiguration.get(context).scaledWindowTouchSlop
        val decorView = window!!.decorView
        return x < -slop || y < -slop || x > decorView.width + slop || y > decorView.height + slop
    }

}
