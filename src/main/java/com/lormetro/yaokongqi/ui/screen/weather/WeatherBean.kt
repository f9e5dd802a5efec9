/*
 * Builds a placeholder WeatherOverview with a default city label, blank text fields and zero
 * humidity, for use before real data arrives.
 */
package com.lormetro.yaokongqi.ui.screen.weather

fun emptyWeatherOverview(city: String = "定位中..."): WeatherOverview = WeatherOverview(
    city = city,
    temperature = "",
    condition = "",
    tempRange = "",
    humidity = 0f,
    aqiValue = "",
    aqiLevel = ""
)
