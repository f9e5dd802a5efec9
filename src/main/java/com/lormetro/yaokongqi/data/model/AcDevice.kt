package com.lormetro.yaokongqi.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/** 空调设备状态 */
@JsonClass(generateAdapter = true)
data class AcDevice(
    val id: String,
    val name: String,
    val roomId: String,
    val roomName: String,
    val brandId: String,
    val brandName: String,
    val isOn: Boolean = false,
    val targetTemp: Int = 26,
    val mode: String = AcMode.COOL,
    @Json(name = "fanSpeed") val fan: String = AcFan.AUTO,
    @Json(name = "swingMode") val swing: String = AcSwing.AUTO,
    val quietOn: Boolean = false,
    val turboOn: Boolean = false,
    val lightOn: Boolean = false,
    val auxHeatOn: Boolean = false,
    val sleepOn: Boolean = false,
    val timerMinutes: Int = 0
)
