/*
 * Holds one pollutant concentration; value is nullable, so a JSON null still parses.
 */
package com.lormetro.yaokongqi.data.model

import com.squareup.moshi.Json

data class QWeatherAirConcentration(
    @Json(name = "value") val value: Double?
)
