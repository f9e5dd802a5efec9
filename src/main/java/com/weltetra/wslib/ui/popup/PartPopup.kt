/*
 * Wraps a caller-supplied view in an XPopup part-shadow popup anchored to another view. build
 * anchors an XPopup.Builder at atView, lets the caller adjust it, then creates the popup and
 * registers it with asCustom; show does the same and also displays it. Once the popup is created,
 * the listener receives the popup and its content view so it can wire up the content.
 */
package com.weltetra.wslib.ui.popup

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.PartShadowPopupView

@SuppressLint("ViewConstructor")
class PartPopup(context: Context, private val view: View, private val _popupListener: (PartPopup, View) -> Unit) :
    PartShadowPopupView(context) {

    override fun addInnerContent() {
        // A content view without layout params is added full width with wrap-content height.
        attachPopupContainer.addView(
            view,
            view.layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        )
    }

    override fun onCreate() {
        super.onCreate()
        _popupListener.invoke(this, view)
    }


    companion object {
        fun show(
            context: Context, view: View, atView: View, builderListener: ((XPopup.Builder) -> Unit)? = null,
            popupListener: (PartPopup, View) -> Unit

        ): PartPopup {
            val partPopup = build(context, view, atView, builderListener, popupListener)
            partPopup.show()
            return partPopup
        }

        fun build(
            context: Context, view: View, atView: View, builderListener: ((XPopup.Builder) -> Unit)? = null,
            popupListener: (PartPopup, View) -> Unit

            ): PartPopup {
            val builder = XPopup.Builder(context).atView(atView)
            // The caller's builder changes run before the popup is created and registered.
            builderListener?.invoke(builder)
            val popupView = PartPopup(context, view, popupListener)
            builder.asCustom(popupView)
            return popupView
        }
    }


}
