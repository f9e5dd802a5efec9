/*
 * Replacement for SuperTextView (com.coorchice.library, served only from JitPack): a TextView drawn over a
 * rounded background of its own, with a solid fill colour, a corner radius and a stroke.
 */
package com.coorchice.library;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SuperTextView extends AppCompatTextView {
    private final GradientDrawable background = new GradientDrawable();
    private int solid;
    private float corner;
    private float strokeWidth;
    private int strokeColor;

    public SuperTextView(Context context) {
        this(context, null);
    }

    /**
     * The fill, corner and stroke are not read from XML attributes in this stub, unlike
     * SuperTextView, which takes them from the layout; they take effect only through the setters.
     */
    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) setBackground(background);
    }

    public int getSolid() {
        return solid;
    }

    public void setSolid(int solid) {
        this.solid = solid;
        background.setColor(solid);
        setBackground(background);
    }

    public float getCorner() {
        return corner;
    }

    public void setCorner(float corner) {
        this.corner = corner;
        background.setCornerRadius(corner);
        setBackground(background);
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        background.setStroke((int) strokeWidth, strokeColor);
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        background.setStroke((int) strokeWidth, strokeColor);
    }
}
