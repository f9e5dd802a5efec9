/*
 * Replacement for the Toaster library (com.hjq.toast): the dark toast look (the system toast's own).
 */
package com.hjq.toast.style;

import android.view.View;

public class BlackToastStyle implements IToastStyle<View> {
}
