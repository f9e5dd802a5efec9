/*
 * Holds the whole weather screen state, and its defaults give a usable empty screen built from
 * emptyWeatherOverview, empty forecast and air-quality lists, and refreshing off.
 */
package com.lormetro.yaokongqi.ui.screen.weather

data class WeatherUiState(
    val overview: WeatherOverview = emptyWeatherOverview(),
    val hourlyForecast: List<HourlyForecastItem> = emptyList(),
    val airQualityItems: List<AirQualityItem> = emptyList(),
    val isRefreshing: Boolean = false
)
