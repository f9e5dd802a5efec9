/*
 * Replacement for XPopup (com.lxj.xpopup): the settings a builder hands to its popup.
 */
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {
    /** In px; 0 lets the popup choose. */
    public int popupWidth;
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    public View atView;
}
