/*
 * Operating mode string constants; AcDevice uses COOL as its default mode.
 */
package com.lormetro.yaokongqi.data.model

object AcMode {
    const val AUTO = "AUTO"
    const val COOL = "COOL"
    const val HEAT = "HEAT"
    const val DRY = "DRY"
    const val FAN = "FAN"
}
