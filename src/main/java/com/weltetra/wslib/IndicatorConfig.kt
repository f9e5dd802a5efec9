/*
 * Holds settings as a single value object; only titles and colors need arguments, while every
 * other property has a default and several are nullable.
 */
package com.weltetra.wslib

/**
 * Six properties are var and may change after construction; the generated equals and hashCode
 * compare colors, an Array, by reference.
 */
data class IndicatorConfig(
    val viewPager: Any? = null,
    val titles: List<Any>,
    val colors: Array<Int?>,
    val leftPad: Int? = 0,
    val leftMargin: Int? = 0,
    val adjustMode: Boolean? = false,
    val textSize: Float? = 15f,
    val minScale: Float? = 0.85f,
    val bold: Boolean? = false,
    val itemLeftPadding: Int = 0,
    val itemRightPadding: Int = 0,
    val itemTopPadding: Int = 0,
    val itemBottomPadding: Int = 0,
    val mode: Int? = null,
    val lineHeight: Float? = null,
    val lineWidth: Float? = null,
    val roundRadius: Float? = null,
    val isShowLine: Boolean = true,
    val rightPad: Int = 0,
    var selectedBgEndColor: Int = 0,
    var deselectedBgEndColor: Int = 0,
    var isOffset: Boolean = false,
    val selBold: Boolean = false,
    var isWrap: Boolean = false,
    var xOffset: Float? = 0f,
    var yOffset: Float = 0f
)
