/*
 * Holds the AC module's route strings, plus a builder that fills the control route's deviceId.
 */
package com.lormetro.yaokongqi.ui.screen.ac

object AcRoutes {
    const val LIST = "ac_list"
    const val ROOM = "ac_room"
    const val BRAND = "ac_brand"
    const val PAIR = "ac_pair"
    const val CONFIG = "ac_config"

    /** 单设面板，参数 [deviceId] */
    const val CONTROL = "ac_control/{deviceId}"

    fun control(deviceId: String) = "ac_control/$deviceId"
}
