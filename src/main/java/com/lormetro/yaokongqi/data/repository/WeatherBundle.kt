/*
 * Groups the weather overview, hourly forecast items and air-quality items into one immutable
 * value handled together.
 */
package com.lormetro.yaokongqi.data.repository

import com.lormetro.yaokongqi.ui.screen.weather.AirQualityItem
import com.lormetro.yaokongqi.ui.screen.weather.HourlyForecastItem
import com.lormetro.yaokongqi.ui.screen.weather.WeatherOverview

data class WeatherBundle(
    val overview: WeatherOverview,
    val hourlyForecast: List<HourlyForecastItem>,
    val airQualityItems: List<AirQualityItem>
)
