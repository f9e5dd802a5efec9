/*
 * Shows a short centered toast from any thread by posting all view work to the main looper. The
 * context comes from GarveRa, so GarveRa.init must have run before the first toast.
 */
package com.garvera.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garvera.GarveRa;
import com.garvera.R;

/**
 * A short toast in the middle of the screen, on the main thread whatever thread calls it. Style
 * "DARK" is white text on dark; any other style dark text on light.
 */
public class ZszmToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToastCenter(String msg, String style) {
        MAIN.post(() -> {
            Context context = GarveRa.getInstance().getContext();
            View view = LayoutInflater.from(context).inflate(R.layout.zszm_toast_transparent, null);
            boolean dark = "DARK".equals(style);
            // mutate gives this view its own background state, so the tint does not carry over to
            // other uses of the same drawable. An alpha of 0xCC is about 80% opaque and 0xF2 about
            // 95%.
            view.getBackground().mutate().setTint(dark ? 0xCC000000 : 0xF2FFFFFF);
            TextView text = view.findViewById(R.id.text_toast);
            text.setTextColor(dark ? Color.WHITE : Color.BLACK);
            text.setText(msg);
            Toast toast = new Toast(context);
            toast.setView(view);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        });
    }
}
