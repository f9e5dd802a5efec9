package com.lormetro.yaokongqi.ui.screen.weather

/**
 * Defaults give the placeholder overview, empty lists and no loading indicator.
 */
data class WeatherUiState(
    val weather: WeatherOverview = emptyWeatherOverview(),
    val hourlyForecast: List<HourlyForecastItem> = emptyList(),
    val airQualityItems: List<AirQualityItem> = emptyList(),
    val isLoading: Boolean = false
)
