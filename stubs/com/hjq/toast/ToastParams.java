/*
 * Replacement for the Toaster library (com.hjq.toast): what one toast shows.
 */
package com.hjq.toast;

import com.hjq.toast.style.IToastStyle;

public class ToastParams {
    public CharSequence text;
    public int duration;
    public IToastStyle<?> style;
}
