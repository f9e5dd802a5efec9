/*
 * Holds the headline weather values shown for one city, with humidity as a Float and every other
 * value kept as display text.
 */
package com.lormetro.yaokongqi.ui.screen.weather

data class WeatherOverview(
    val city: String,
    val temperature: String,
    val condition: String,
    val tempRange: String,
    val humidity: Float,
    val aqiValue: String,
    val aqiLevel: String
)
