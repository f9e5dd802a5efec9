/*
 * Maps a Surface rotation constant to DisplayRotation; ROTATION_0 and any unrecognised value both
 * give ROTATION_0.
 */
package com.lormetro.yaokongqi.ui.screen.tools.compass

import android.view.Surface

fun displayRotationFromSurface(rotation: Int): DisplayRotation = when (rotation) {
    Surface.ROTATION_90 -> DisplayRotation.ROTATION_90
    Surface.ROTATION_180 -> DisplayRotation.ROTATION_180
    Surface.ROTATION_270 -> DisplayRotation.ROTATION_270
    else -> DisplayRotation.ROTATION_0
}
