/*
 * One air-quality index entry. aqiDisplay stays a String, so callers convert it themselves if they
 * need a number.
 */
package com.lormetro.yaokongqi.data.model

import com.squareup.moshi.Json

data class QWeatherAirIndex(
    @Json(name = "code") val code: String?,
    @Json(name = "aqiDisplay") val aqiDisplay: String?,
    @Json(name = "category") val category: String?
)
