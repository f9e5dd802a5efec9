/*
 * A RecyclerView holder whose methods find a child of itemView by id on each call and change one
 * thing on it: its text, image, visibility, listeners, view state or child views. The setters
 * return the holder, so calls can be chained, as in holder.text(R.id.title,
 * name).gone(R.id.badge).visible(R.id.icon). Pictures from urls or other models go to GlideUtils.
 * Resources are resolved through itemView's context. Nothing is cached, so every call searches the
 * view tree again.
 */
package com.weltetra.wslib.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.weltetra.wslib.GlideUtils

open class BViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun context(): Context = itemView.context
    fun getString(@StringRes resId: Int): String =
        context().getString(resId)

    fun getColor(@ColorRes id: Int): Int =
        context().getColor(id)

    fun getDrawable(@DrawableRes res: Int): Drawable? = context().getDrawable(res)
    /**
     * Searches itemView's subtree by id. T is inferred at the call site and the cast happens
     * there, so helpers that ask for a TextView or an ImageView expect the id to name one.
     */
    fun <T : View> findViewById(@IdRes id: Int): T = itemView.findViewById(id)


    /**
     * Runs the lambda on the typed child and returns the holder, so custom setup can sit inside a
     * chain of setter calls. findView below does the same.
     */
    fun <T : View> find(@IdRes id: Int, view: (view: T) -> Unit): BViewHolder {
        view(findViewById<T>(id))
        return this
    }

    /*****************设置公共属性*****************/
    fun <T : View> findView(@IdRes id: Int, view: (view: T) -> Unit): BViewHolder {
        view(findViewById<T>(id))
        return this
    }

    fun tag(@IdRes id: Int, any: Any?): BViewHolder {
        findViewById<View>(id)?.tag = any
        return this
    }

    fun text(@IdRes id: Int, @StringRes res: Int): BViewHolder {
        findViewById<TextView>(id)?.setText(res)
        return this
    }

    fun text(@IdRes id: Int, charSequence: CharSequence?): BViewHolder {
        findViewById<TextView>(id)?.text = charSequence
        return this
    }

    fun textColor(@IdRes id: Int, @ColorInt color: Int): BViewHolder {
        findViewById<TextView>(id)?.setTextColor(color)
        return this
    }

    /**** 设置TextView字体大小 ****/
    fun textSize(@IdRes id: Int, sp: Int): BViewHolder {
        // TextView's textSize property is in sp, so passing 14 gives 14sp.
        findViewById<TextView>(id)?.textSize = sp.toFloat()
        return this
    }


    fun alpha(@IdRes id: Int, alpha: Float): BViewHolder {
        findViewById<View>(id)?.alpha = alpha
        return this
    }

    /**** 设置src ****/
    fun image(@IdRes id: Int, @DrawableRes res: Int): BViewHolder {
        findViewById<ImageView>(id)?.setImageResource(res)
        return this
    }

    fun image(@IdRes id: Int, drawable: Drawable?): BViewHolder {
        findViewById<ImageView>(id)?.setImageDrawable(drawable)
        return this
    }

    fun image(@IdRes id: Int, url: String?, radius: Int): BViewHolder {
        findViewById<ImageView>(id)?.let {
            // The ImageView, the url and the corner radius are passed to GlideUtils.loadRound, and
            // a null url is passed on unchanged.
            GlideUtils.loadRound(it, url, radius)
        }
        return this
    }

    fun avatar(@IdRes id: Int, url: String?): BViewHolder {
        findViewById<ImageView>(id)?.let {
            GlideUtils.loadCircle(it, url)
        }
        return this
    }


    /**
     * A String url given without a radius also lands here, because the url overload needs a third
     * argument. An Int goes to the resource overload and a Drawable to the Drawable one.
     */
    fun image(@IdRes id: Int, model: Any): BViewHolder {
        findViewById<ImageView>(id)?.let {
            GlideUtils.load(it, model)
        }
        return this
    }

    /**** 设置图片背景 ****/
    fun background(@IdRes id: Int, @DrawableRes res: Int): BViewHolder {
        findViewById<View>(id)?.setBackgroundResource(res)
        return this
    }

    fun background(@IdRes id: Int, drawable: Drawable?): BViewHolder {
        findViewById<View>(id)?.background = drawable
        return this
    }

    /*****************设置view显示隐藏*****************/

    fun visible(@IdRes id: Int): BViewHolder {
        findViewById<View>(id)?.visibility = View.VISIBLE
        return this
    }

    fun invisible(@IdRes id: Int): BViewHolder {
        findViewById<View>(id)?.visibility = View.INVISIBLE
        return this
    }

    fun gone(@IdRes id: Int): BViewHolder {
        findViewById<View>(id)?.visibility = View.GONE
        return this
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE. The visible, invisible and gone methods are
     * fixed forms of this call.
     */
    fun visibility(@IdRes id: Int, visibility: Int): BViewHolder {
        findViewById<View>(id)?.visibility = visibility
        return this
    }

    fun clicked(@IdRes id: Int, listener: View.OnClickListener?): BViewHolder {
        findViewById<View>(id)?.setOnClickListener(listener)
        return this
    }




    fun longClicked(@IdRes id: Int, listener: View.OnLongClickListener?): BViewHolder {
        findViewById<View>(id)?.setOnLongClickListener(listener)
        return this
    }

    fun enable(@IdRes id: Int, enable: Boolean): BViewHolder {
        findViewById<View>(id)?.isEnabled = enable
        return this
    }

    /**
     * Shorthand for enable(id, true). disable passes false.
     */
    fun enable(@IdRes id: Int): BViewHolder =
        enable(id, true)


    fun disable(@IdRes id: Int): BViewHolder =
        enable(id, false)


    /**
     * A view that does not implement Checkable, such as a plain TextView, is left unchanged
     * instead of failing the cast.
     */
    fun checked(@IdRes id: Int, checked: Boolean): BViewHolder {
        (findViewById<View>(id) as? Checkable)?.isChecked = checked
        return this
    }

    fun selected(@IdRes id: Int, selected: Boolean): BViewHolder {
        findViewById<View>(id)?.isSelected = selected
        return this
    }

    fun pressed(@IdRes id: Int, pressed: Boolean): BViewHolder {
        findViewById<View>(id)?.isPressed = pressed
        return this
    }


    //设置其他属性
    fun addView(@IdRes id: Int, vararg views: View): BViewHolder {
        // Only a ViewGroup receives the views, and they are appended in argument order. An id that
        // is not a group, or an empty vararg, leaves the layout as it is. A view that already has
        // a parent makes ViewGroup.addView throw.
        if (findViewById<View>(id) is ViewGroup) {
            findViewById<ViewGroup>(id)?.apply {
                if (views.isNotEmpty()) {
                    for (view in views) {
                        addView(view)
                    }

                }
            }
        }
        return this
    }


    /**
     * Views that are not ViewGroups are skipped, so the call does nothing for them.
     */
    fun removeAllViews(@IdRes id: Int): BViewHolder {
        if (findViewById<View>(id) is ViewGroup) {
            findViewById<ViewGroup>(id)?.removeAllViews()
        }
        return this
    }

    /**
     * Applies only when the id names a ViewGroup.
     */
    fun removeView(@IdRes id: Int, v: View?): BViewHolder {
        if (findViewById<View>(id) is ViewGroup) {
            findViewById<ViewGroup>(id)?.removeView(v)
        }
        return this
    }

    fun addView(@IdRes id: Int, view: View?, params: ViewGroup.LayoutParams?): BViewHolder {
        return this
    }
}
