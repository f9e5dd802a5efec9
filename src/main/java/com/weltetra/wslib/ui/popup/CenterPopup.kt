package com.weltetra.wslib.ui.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.CenterPopupView

/**
 * Wraps a caller-supplied view in an XPopup centre popup, centred by gravity in the centre
 * container. onCreate passes the popup and view to popupListener. The companion build applies
 * builderListener to a new XPopup.Builder before registering the popup with asCustom; show does
 * the same and displays it at once. build returns the popup typed as CenterPopupView.
 */
class CenterPopup(
    context: Context,
    private val view: View,
    private val _popupListener: (CenterPopup, View) -> Unit
) : CenterPopupView(context) {

    override fun addInnerContent() {
        contentView = view
        // If the view already has layout params they must be FrameLayout.LayoutParams, or this
        // cast throws ClassCastException.
        var lp = contentView.layoutParams as FrameLayout.LayoutParams?
        if (lp == null) {
            lp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
            )
        }
        // When the view brought its own params, this also changes that same params object.
        lp.gravity = Gravity.CENTER
        centerPopupContainer.addView(contentView, lp)
    }
    override fun onCreate() {
        super.onCreate()
        // Called once the popup is created, so the listener can wire up the view and dismiss
        // through the popup.
        _popupListener.invoke(this, view)
    }
    companion object {
        fun show(
            context: Context,
            view: View,
            builderListener: ((XPopup.Builder) -> Unit)? = null,
            popupListener: (CenterPopup, View) -> Unit
        ) {
            XPopup.Builder(context).let { builder ->
                if (builderListener != null) {
                    builderListener(builder)
                }
                CenterPopup(context, view, popupListener).let {
                    // asCustom returns the popup configured by the builder, which is shown
                    // straight away.
                    builder.asCustom(it).show()
                }
            }
        }

        fun build(
            context: Context,
            view: View,
            builderListener: ((XPopup.Builder) -> Unit)? = null,
            popupListener: (CenterPopup, View) -> Unit
        ): CenterPopupView {
            val builder = XPopup.Builder(context)
            if (builderListener != null) {
                builderListener(builder)
            }
            return CenterPopup(context, view, popupListener).apply {
                builder.asCustom(this)
            }
        }
    }
}
