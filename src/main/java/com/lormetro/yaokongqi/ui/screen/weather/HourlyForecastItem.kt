/*
 * Describes one hourly forecast slot: only time is required, while the other values stay null and
 * isNow stays false unless given.
 */
package com.lormetro.yaokongqi.ui.screen.weather

data class HourlyForecastItem(
    val time: String,
    val temperature: String? = null,
    val eventLabel: String? = null,
    val condition: String? = null,
    val isNow: Boolean = false
)
