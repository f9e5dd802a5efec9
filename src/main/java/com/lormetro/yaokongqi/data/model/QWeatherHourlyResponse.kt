/*
 * Hourly response: code is non-nullable, so Moshi rejects a payload without it, while hourly may
 * be null.
 */
package com.lormetro.yaokongqi.data.model

import com.squareup.moshi.Json

data class QWeatherHourlyResponse(
    @Json(name = "code") val code: String,
    @Json(name = "hourly") val hourly: List<QWeatherHourly>?
)
