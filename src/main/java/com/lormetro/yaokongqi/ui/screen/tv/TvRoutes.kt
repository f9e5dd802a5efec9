/*
 * Holds the route strings for the TV stack; control() fills CONTROL's {deviceId} placeholder, so
 * both must keep the same prefix.
 */
package com.lormetro.yaokongqi.ui.screen.tv

object TvRoutes {
    const val LIST = "tv_list"
    const val ROOM = "tv_room"
    const val BRAND = "tv_brand"
    const val POWER_CHECK = "tv_power_check"
    const val PAIR = "tv_pair"
    const val CONFIG = "tv_config"
    const val CONTROL = "tv_control/{deviceId}"

    fun control(deviceId: String) = "tv_control/$deviceId"
}
