/*
 * Replacement for XPopup (com.lxj.xpopup): a popup is a view shown in its own dialog window. The content
 * is built the first time it shows (addInnerContent, then onCreate).
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    protected void addInnerContent() {}

    protected void onCreate() {}

    /** Places the window: gravity, size and offset. */
    protected void placeWindow(Window window) {
        int width = popupInfo.popupWidth > 0 ? popupInfo.popupWidth : getResources().getDisplayMetrics().widthPixels * 4 / 5;
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The popup appears at once with no open or close animation, unlike XPopup, which animates it
     * in and out.
     */
    public BasePopupView show() {
        if (dialog == null) {
            addInnerContent();
            onCreate();
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            placeWindow(window);
        }
        dialog.setCancelable(popupInfo.dismissOnBackPressed);
        dialog.setCanceledOnTouchOutside(popupInfo.dismissOnTouchOutside);
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    /** A container for the content, added to this popup. */
    protected FrameLayout container() {
        FrameLayout container = new FrameLayout(getContext());
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return container;
    }
}
