/*
 * Replacement for XPopup (com.lxj.xpopup): a popup in the middle of the screen.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class CenterPopupView extends BasePopupView {
    protected FrameLayout centerPopupContainer;
    protected View contentView;

    public CenterPopupView(Context context) {
        super(context);
        centerPopupContainer = container();
    }
}
