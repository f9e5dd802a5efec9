package com.lormetro.yaokongqi.ui.screen.tv

import com.lormetro.yaokongqi.data.model.AcBrand
import com.lormetro.yaokongqi.data.model.AcRoom
import com.lormetro.yaokongqi.data.model.tvRoomList

/** 添加电视向导状态（房间 → 品牌 → 完成试验）。 */
data class TvSetupState(
    val deviceKind: String = "tv",       // 设备类型，默认 'tv'
    val room: AcRoom = tvRoomList.first(),
    val brand: AcBrand? = null,
    val name: String = "",               // 留空采用默认名
    val powerOn: Boolean? = null,        // 开关状态，未设置时为 null
    val testStep: Int = 0,               // 0=未试验 1=已试验
    val modelNo: Int = 1,                // 试验型号序号
    val showChangeModel: Boolean = false,// 是否提示换型号
)
