package com.lormetro.yaokongqi.data.repository

import com.lormetro.yaokongqi.ui.screen.weather.AirQualityItem

/**
 * AQI and pollutants as the repository maps them from the air-quality response.
 */
internal data class AirQualitySnapshot(
    val aqiValue: String,
    val aqiLevel: String,
    val items: List<AirQualityItem>
)
