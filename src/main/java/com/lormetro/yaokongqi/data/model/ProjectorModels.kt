/*
 * Exposes the hot brand names and maps every deduplicated raw brand to an AcBrand.
 */
package com.lormetro.yaokongqi.data.model

val projectorHotBrandList = listOf(
    "松下", "爱普生", "极米", "坚果", "明基", "奥图码", "轰天炮"
)

/**
 * map keeps the order of the raw list and gives one AcBrand per entry.
 */
val projectorBrandList: List<AcBrand> = projectorAllBrandRawList.map { raw ->
    toAcBrand(raw)
}
