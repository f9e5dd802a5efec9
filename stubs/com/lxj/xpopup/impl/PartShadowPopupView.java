/*
 * Replacement for XPopup (com.lxj.xpopup): a popup that drops down below the builder's atView, the full
 * screen width.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {
    protected FrameLayout attachPopupContainer;

    public PartShadowPopupView(Context context) {
        super(context);
        attachPopupContainer = container();
    }

    @Override
    protected void placeWindow(Window window) {
        // No shadow is drawn over the rest of the screen here, unlike XPopup's
        // PartShadowPopupView, which dims the area below the popup.
        window.setGravity(Gravity.TOP);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (popupInfo.atView != null) {
            int[] location = new int[2];
            popupInfo.atView.getLocationOnScreen(location);
            WindowManager.LayoutParams params = window.getAttributes();
            params.y = location[1] + popupInfo.atView.getHeight();
            window.setAttributes(params);
        }
    }
}
