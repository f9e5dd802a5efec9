/*
 * Replacement for BackgroundLibrary (com.noober.background, served only from JitPack): builds a view's
 * background from its bl_solid_color, bl_corners_radius, bl_stroke_color and bl_stroke_width attributes
 * (declared in the app's res/values/attrs_wslib.xml). The BL views do it themselves; inject makes an
 * activity's inflater do it for every view.
 */
package com.noober.background;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public final class BackgroundLibrary {
    private BackgroundLibrary() {}

    public static LayoutInflater inject(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (inflater.getFactory2() == null) {
            inflater.setFactory2(new LayoutInflater.Factory2() {
                @Override
                public View onCreateView(View parent, String name, Context ctx, AttributeSet attrs) {
                    View view = context instanceof AppCompatActivity
                            ? ((AppCompatActivity) context).getDelegate().createView(parent, name, ctx, attrs) : null;
                    try {
                        if (view == null) view = inflater.createView(name, name.contains(".") ? null : "android.widget.", attrs);
                    } catch (ClassNotFoundException e) {
                        return null;
                    }
                    applyBackground(view, attrs);
                    return view;
                }

                @Override
                public View onCreateView(String name, Context ctx, AttributeSet attrs) {
                    return onCreateView(null, name, ctx, attrs);
                }
            });
        }
        return inflater;
    }

    /** Sets a rounded background on view when attrs carry a bl_ colour. */
    public static void applyBackground(View view, AttributeSet attrs) {
        Context context = view.getContext();
        int solid = read(context, attrs, "bl_solid_color");
        int stroke = read(context, attrs, "bl_stroke_color");
        if (solid == 0 && stroke == 0) return;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(solid);
        drawable.setCornerRadius(read(context, attrs, "bl_corners_radius"));
        drawable.setStroke(read(context, attrs, "bl_stroke_width"), stroke);
        view.setBackground(drawable);
    }

    /** A colour, or a dimension in px; 0 when absent. */
    private static int read(Context context, AttributeSet attrs, String attr) {
        int id = context.getResources().getIdentifier(attr, "attr", context.getPackageName());
        if (id == 0 || attrs == null) return 0;
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{id});
        try {
            return attr.endsWith("color") ? a.getColor(0, 0) : a.getDimensionPixelSize(0, 0);
        } finally {
            a.recycle();
        }
    }
}
