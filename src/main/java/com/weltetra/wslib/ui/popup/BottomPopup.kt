/*
 * Wraps a caller-supplied view in an XPopup bottom popup. addInnerContent adds the view to the
 * bottom container, and onCreate hands the popup and view to popupListener for wiring. The
 * companion build creates an XPopup.Builder, lets builderListener configure it, and registers the
 * popup through asCustom; show does the same and then displays it.
 */
package com.weltetra.wslib.ui.popup

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView

class BottomPopup(
    context: Context,
    private val view: View,
    private val _popupListener: (BottomPopup, View) -> Unit
) : BottomPopupView(context) {

    override fun addInnerContent() {
        // Keeps the view's own layout params if set; otherwise it fills the width and wraps its
        // height.
        val params = view.layoutParams ?: ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        bottomPopupContainer.addView(view, params)
    }

    override fun onCreate() {
        super.onCreate()
        // Runs after the popup is created, so the listener can attach handlers or dismiss through
        // the popup it receives.
        _popupListener.invoke(this, view)
    }

    companion object {
        fun show(
            context: Context,
            view: View,
            builderListener: ((XPopup.Builder) -> Unit)? = null,
            popupListener: (BottomPopup, View) -> Unit
        ) {
            build(context, view, builderListener, popupListener).show()
        }

        fun build(
            context: Context,
            view: View,
            builderListener: ((XPopup.Builder) -> Unit)? = null,
            popupListener: (BottomPopup, View) -> Unit
        ): BottomPopup {
            val builder = XPopup.Builder(context)
            // Builder options must be set before asCustom, which takes them into the popup.
            if (builderListener != null) {
                builderListener(builder)
            }
            return BottomPopup(context, view, popupListener).apply {
                builder.asCustom(this)
            }
        }
    }

}
