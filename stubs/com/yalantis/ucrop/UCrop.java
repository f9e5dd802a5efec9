/*
 * Replacement for uCrop (com.yalantis.ucrop, not on Maven Central; PictureSelector's crop step): no crop
 * screen; the image is cut to the options' aspect ratio around its centre, scaled down to the maximum result
 * size, written as JPEG to the destination, and handed back to the fragment as uCrop's activity result.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.OutputStream;
import java.util.ArrayList;

public class UCrop {
    private final Uri source;
    private final Uri destination;
    private UCropImageEngine engine;
    private Options options = new Options();

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    /**
     * dataSource is ignored in this stub, so only the single source image is cropped.
     */
    public static UCrop of(Uri source, Uri destination, ArrayList<String> dataSource) {
        return new UCrop(source, destination);
    }

    public void setImageEngine(UCropImageEngine engine) {
        this.engine = engine;
    }

    public UCrop withOptions(Options options) {
        this.options = options;
        return this;
    }

    @SuppressWarnings("deprecation")
    public void start(Context context, Fragment fragment, int requestCode) {
        engine.loadImage(context, source, options.maxBitmapSize, options.maxBitmapSize, bitmap -> {
            try {
                Bitmap out = crop(bitmap);
                try (OutputStream stream = context.getContentResolver().openOutputStream(destination)) {
                    out.compress(Bitmap.CompressFormat.JPEG, options.quality, stream);
                }
                fragment.onActivityResult(requestCode, Activity.RESULT_OK, new Intent()
                        .putExtra(MediaStore.EXTRA_OUTPUT, destination)
                        .putExtra("com.yalantis.ucrop.ImageWidth", out.getWidth())
                        .putExtra("com.yalantis.ucrop.ImageHeight", out.getHeight()));
            } catch (Exception e) {
                fragment.onActivityResult(requestCode, 96, new Intent().putExtra("com.yalantis.ucrop.Error", e));
            }
        });
    }

    private Bitmap crop(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        if (options.aspectX > 0 && options.aspectY > 0) {
            float ratio = options.aspectX / options.aspectY;
            if (w > h * ratio) w = Math.round(h * ratio); else h = Math.round(w / ratio);
        }
        Bitmap cut = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
        float scale = 1f;
        if (options.maxWidth > 0 && options.maxHeight > 0) {
            scale = Math.min(1f, Math.min((float) options.maxWidth / w, (float) options.maxHeight / h));
        }
        return scale < 1f ? Bitmap.createScaledBitmap(cut, Math.round(w * scale), Math.round(h * scale), true) : cut;
    }

    public static class Options {
        private int quality = 90;
        private int maxBitmapSize = 4096;
        private float aspectX, aspectY;
        private int maxWidth, maxHeight;
        /**
         * The drag and status bar settings are only stored; with no crop screen in this stub they
         * have no effect.
         */
        private boolean dragCropImages, cropDragSmoothToCenter, darkStatusBarBlack;
        private int statusBarColor;

        public void isDragCropImages(boolean drag) {
            dragCropImages = drag;
        }

        public void isCropDragSmoothToCenter(boolean smooth) {
            cropDragSmoothToCenter = smooth;
        }

        public void setCompressionQuality(int quality) {
            this.quality = quality;
        }

        public void setMaxBitmapSize(int size) {
            maxBitmapSize = size;
        }

        public void withAspectRatio(float x, float y) {
            aspectX = x;
            aspectY = y;
        }

        public void withMaxResultSize(int width, int height) {
            maxWidth = width;
            maxHeight = height;
        }

        public void setStatusBarColor(int color) {
            statusBarColor = color;
        }

        public void isDarkStatusBarBlack(boolean dark) {
            darkStatusBarBlack = dark;
        }
    }
}
