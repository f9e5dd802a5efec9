/*
 * Replacement for the Toaster library (com.hjq.toast, served only from JitPack): the members the app calls,
 * showing a plain system Toast on the main thread.
 */
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.hjq.toast.style.IToastStyle;

public final class Toaster {
    private static Application application;
    private static IToastStyle<?> style;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private Toaster() {}

    public static void init(Application app) {
        application = app;
    }

    /**
     * The style is stored and returned but never used by show in this stub, unlike Toaster, which
     * draws the toast with the style set here.
     */
    public static void setStyle(IToastStyle<?> toastStyle) {
        style = toastStyle;
    }

    public static IToastStyle<?> getStyle() {
        return style;
    }

    public static void show(CharSequence text) {
        ToastParams params = new ToastParams();
        params.text = text;
        show(params);
    }

    public static void show(Object object) {
        show(object == null ? "null" : object.toString());
    }

    public static void show(ToastParams params) {
        if (application == null) {
            throw new IllegalStateException("Toaster has not been initialized");
        }
        if (params.text == null || params.text.length() == 0) {
            return;
        }
        int duration = params.duration >= 2000 || params.duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        Runnable show = () -> Toast.makeText(application, params.text, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            HANDLER.post(show);
        }
    }
}
