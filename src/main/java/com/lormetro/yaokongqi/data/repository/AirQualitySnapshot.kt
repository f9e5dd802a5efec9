package com.lormetro.yaokongqi.data.repository

import com.lormetro.yaokongqi.ui.screen.weather.AirQualityItem

/**
 * Private to this file, so only code here can construct it.
 */
private data class AirQualitySnapshot(
    val aqiValue: String,
    val aqiLevel: String,
    val items: List<AirQualityItem>
)
