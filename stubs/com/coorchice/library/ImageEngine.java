/*
 * Replacement for SuperTextView (com.coorchice.library): the app-wide loader that turns an image url into
 * a Drawable (the app installs one built on Glide), kept for the views that show url images.
 */
package com.coorchice.library;

import android.graphics.drawable.Drawable;

public final class ImageEngine {
    private static Engine engine;

    private ImageEngine() {}

    public interface Callback {
        void onCompleted(Drawable drawable);
    }

    public interface Engine {
        void load(String url, Callback callback);
    }

    public static void install(Engine engine) {
        ImageEngine.engine = engine;
    }
}
