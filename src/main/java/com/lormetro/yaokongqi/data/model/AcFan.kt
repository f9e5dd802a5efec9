/*
 * Fan speed string constants; AcDevice uses AUTO as its default.
 */
package com.lormetro.yaokongqi.data.model

object AcFan {
    const val AUTO = "AUTO"
    const val LOW = "LOW"
    const val MID = "MID"
    const val HIGH = "HIGH"
}
