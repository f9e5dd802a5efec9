/*
 * Swing constants; UP_DOWN and LEFT_RIGHT hold the strings VERTICAL and HORIZONTAL.
 */
package com.lormetro.yaokongqi.data.model

object AcSwing {
    const val AUTO = "AUTO"
    /** 上下摆风 */
    const val UP_DOWN = "VERTICAL"
    /** 左右摆风 */
    const val LEFT_RIGHT = "HORIZONTAL"
}
