/*
 * toAcBrand is a plain-function form of AcBrandRaw.toAcBrand, usable as ::toAcBrand inside map.
 */
package com.lormetro.yaokongqi.data.model

/**
 * 遥控器品牌（空调、电视、投影仪、机顶盒共用）。
 * id 与显示名相同（中文名优先，只有英文名时用英文名），RemoteModelRepository 按它查型号数量。
 */
data class AcBrand(
    val id: String,
    val name: String,
    val nameEn: String?,
    val section: Char,
)

fun toAcBrand(raw: AcBrandRaw): AcBrand = raw.toAcBrand()
