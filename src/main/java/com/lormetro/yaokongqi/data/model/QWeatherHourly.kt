/*
 * One hourly forecast entry. fxTime and temp stay raw strings, so callers do any parsing.
 */
package com.lormetro.yaokongqi.data.model

import com.squareup.moshi.Json

data class QWeatherHourly(
    @Json(name = "fxTime") val fxTime: String?,
    @Json(name = "temp") val temp: String?,
    @Json(name = "text") val text: String?
)
