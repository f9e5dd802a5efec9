/*
 * Top-level air-quality response. Both lists are nullable, so callers must null-check them before
 * iterating.
 */
package com.lormetro.yaokongqi.data.model

import com.squareup.moshi.Json

data class QWeatherAirCurrentResponse(
    @Json(name = "indexes") val indexes: List<QWeatherAirIndex>?,
    @Json(name = "pollutants") val pollutants: List<QWeatherAirPollutant>?
)
