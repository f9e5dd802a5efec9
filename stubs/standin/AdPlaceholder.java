/*
 * Plain stand-in helper for the ad SDK stand-ins (Kuaishou, TopOn/AnyThink) and the CSJ/YLH wrapper stand-ins:
 * the placeholder that shows where an ad would, a coloured panel with a label, on the main thread.
 */
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdPlaceholder {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** How long a splash placeholder stays before it ends by itself. */
    public static final long SPLASH_MS = 3000L;
    public static final int SPLASH = 0xFF1E3A8A;
    public static final int INTERSTITIAL = 0xFF7C2D12;
    public static final int REWARD = 0xFF14532D;
    public static final int NATIVE = 0xFF4C1D95;

    public interface End {
        void onEnd(boolean skipped);
    }

    private AdPlaceholder() {}

    public static TextView panel(Context context, String label, int color) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setTextColor(Color.WHITE);
        view.setTextSize(20);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        return view;
    }

    /**
     * A splash ad's place. shown runs once it is on screen; end runs once, when it is tapped
     * (skipped) or SPLASH_MS later.
     */
    public static View splash(Context context, String label, Runnable shown, End end) {
        TextView view = panel(context, label + "\n\n点击跳过", SPLASH);
        boolean[] state = {false, false};
        Runnable finish = () -> {
            if (!state[1]) {
                state[1] = true;
                end.onEnd(false);
            }
        };
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!state[0]) {
                    state[0] = true;
                    shown.run();
                    MAIN.postDelayed(finish, SPLASH_MS);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {}
        });
        view.setOnClickListener(v -> {
            if (!state[1]) {
                state[1] = true;
                MAIN.removeCallbacks(finish);
                end.onEnd(true);
            }
        });
        return view;
    }

    /**
     * An interstitial's or reward video's place: a full-screen dialog with a close word. shown runs
     * when it shows, closed once when it goes (close tapped or back).
     */
    public static Dialog fullScreen(Activity activity, String label, int color, Runnable shown, Runnable closed) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(color);
        TextView close = panel(activity, "关闭", Color.BLACK);
        close.setPadding(24, 24, 24, 24);
        close.setOnClickListener(v -> dialog.dismiss());
        box.addView(close, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        box.addView(panel(activity, label, color), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        dialog.setContentView(box);
        dialog.setOnShowListener(d -> shown.run());
        dialog.setOnDismissListener(d -> closed.run());
        dialog.show();
        return dialog;
    }
}
