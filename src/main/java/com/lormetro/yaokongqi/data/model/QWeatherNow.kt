package com.lormetro.yaokongqi.data.model

import com.squareup.moshi.Json

// --- Moshi 解析用的 Data Classes ---

data class QWeatherNow(
    @Json(name = "temp") val temp: String?,
    @Json(name = "text") val text: String?,
    @Json(name = "humidity") val humidity: String?
)
