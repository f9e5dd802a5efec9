package com.lormetro.yaokongqi.data.model

/** 热门机顶盒品牌 */
val stbHotBrandList = listOf(
    "华为", "创维", "中兴", "朝歌数码", "长虹", "烽火"
)

/** 机顶盒品牌列表（沿用空调同款品牌结构） */
val stbBrandList = stbAllBrandRawList.map { it.toAcBrand() }
