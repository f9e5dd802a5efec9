package com.lormetro.yaokongqi.ui.screen.weather

/**
 * One pollutant: its formatted concentration and its Chinese label.
 */
data class AirQualityItem(
    val value: String,
    val label: String
)
