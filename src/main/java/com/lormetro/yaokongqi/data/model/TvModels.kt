package com.lormetro.yaokongqi.data.model

/** 电视的房间选项，与空调相同 */
val tvRoomList = acRoomList

/** 热门电视品牌 */
val tvHotBrandList = listOf(
    "海信", "乐视", "长虹", "康佳", "海尔", "三星", "索尼", "夏普", "飞利浦", "TCL", "小米"
)

/** 电视品牌列表（沿用空调同款品牌结构） */
val tvBrandList = tvAllBrandRawList.map { it.toAcBrand() }
