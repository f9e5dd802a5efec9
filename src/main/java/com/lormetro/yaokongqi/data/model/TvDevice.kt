package com.lormetro.yaokongqi.data.model

/** 电视 / 投影仪 / 机顶盒设备状态 */
data class TvDevice(
    val id: String,
    val name: String,
    val roomId: String,
    val roomName: String,
    val brandId: String,
    val brandName: String,
    val isPowerOn: Boolean = false,
    val isMuted: Boolean = false,
    val volume: Int = 50,
    val channel: Int = 1,
)
