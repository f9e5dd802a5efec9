/*
 * Replacement for BackgroundLibrary (com.noober.background): AppCompatEditText with a background from its bl_
 * attributes.
 */
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.noober.background.BackgroundLibrary;

public class BLEditText extends AppCompatEditText {
    public BLEditText(Context context) {
        this(context, null);
    }

    public BLEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        BackgroundLibrary.applyBackground(this, attrs);
    }
}
