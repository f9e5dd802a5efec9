/*
 * Static data for the air-conditioner screens: brand index letters, rooms, popular brand names and
 * the full brand list.
 */
package com.lormetro.yaokongqi.data.model

import com.lormetro.yaokongqi.R

/**
 * '#' is placed first in both index lists, before A to Z.
 */
const val AC_BRAND_INDEX_ALL = '#'

/** 空调品牌列表右侧字母索引：`#` + A–Z（至多 27 项） */
val acBrandSidebarIndices = listOf(AC_BRAND_INDEX_ALL) + ('A'..'Z').toList()

val acBrandIndexLetters = listOf(AC_BRAND_INDEX_ALL) + ('A'..'Z').toList()

val acRoomList = listOf(
    AcRoom("living", "客厅", R.drawable.img_ac_room_keting),
    AcRoom("bedroom", "卧室", R.drawable.img_ac_room_woshi),
    AcRoom("dining", "餐厅", R.drawable.img_ac_room_canting),
    AcRoom("other", "其他", R.drawable.img_ac_room_qita),
)

val acHotBrandList = listOf(
    "格力", "美的", "奥克斯", "志高", "海信", "科龙", "春兰", "格兰仕", "小米", "海尔",
)

/**
 * Computed once by mapping each raw brand entry through toAcBrand.
 */
val acBrandList = getAcAllBrandRawList().map { it.toAcBrand() }
