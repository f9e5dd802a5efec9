package com.lormetro.yaokongqi.data.model

import com.squareup.moshi.Json

/**
 * 和风天气实况响应
 */
data class QWeatherNowResponse(
    @Json(name = "code") val code: String,
    @Json(name = "now") val now: QWeatherNow?
)
