package com.lormetro.yaokongqi.ui.screen.tools.compass

/**
 * Half-open check: 0f.inRange(0f, 45f) is true, 45f.inRange(0f, 45f) is false.
 */
private fun Float.inRange(fromInclusive: Float, toExclusive: Float): Boolean = this in fromInclusive..<toExclusive
