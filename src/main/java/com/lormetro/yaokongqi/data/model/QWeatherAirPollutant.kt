/*
 * One pollutant entry; its number is reached through concentration?.value, and either step may be
 * null.
 */
package com.lormetro.yaokongqi.data.model

import com.squareup.moshi.Json

data class QWeatherAirPollutant(
    @Json(name = "code") val code: String?,
    @Json(name = "concentration") val concentration: QWeatherAirConcentration?
)
