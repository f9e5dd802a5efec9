/*
 * Screen orientations, in quarter turns, used when computing the azimuth.
 */
package com.lormetro.yaokongqi.ui.screen.tools.compass

enum class DisplayRotation {
    ROTATION_0,
    ROTATION_90,
    ROTATION_180,
    ROTATION_270,
}
