package com.lormetro.yaokongqi.ui.screen.tools.thermometer

/**
 * Where the shown temperature comes from.
 */
enum class TemperatureSource {
    Loading,
    Ambient,
    Battery,
    Unavailable,
}
