/*
 * Replacement for BackgroundLibrary (com.noober.background): ConstraintLayout with a background from its bl_
 * attributes.
 */
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.noober.background.BackgroundLibrary;

public class BLConstraintLayout extends ConstraintLayout {
    public BLConstraintLayout(Context context) {
        this(context, null);
    }

    public BLConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        BackgroundLibrary.applyBackground(this, attrs);
    }
}
