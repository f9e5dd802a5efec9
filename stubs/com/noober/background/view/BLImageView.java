/*
 * Replacement for BackgroundLibrary (com.noober.background): AppCompatImageView with a background from its bl_
 * attributes.
 */
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.noober.background.BackgroundLibrary;

public class BLImageView extends AppCompatImageView {
    public BLImageView(Context context) {
        this(context, null);
    }

    public BLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BackgroundLibrary.applyBackground(this, attrs);
    }
}
