/*
 * Compact brand entries for the brand lists, turned into display AcBrand values by toAcBrand.
 */
package com.lormetro.yaokongqi.data.model

/** 品牌原始数据：中文名、英文名（至少一个）与索引字母。 */
data class AcBrandRaw(
    val cn: String?,
    val en: String?,
    val letter: Char,
)

fun cn(name: String, letter: Char) = AcBrandRaw(cn = name, en = null, letter = letter)

fun en(name: String, letter: Char) = AcBrandRaw(cn = null, en = name, letter = letter)

fun AcBrandRaw.toAcBrand(): AcBrand {
    /**
     * cn("海尔", 'H') gives id and name 海尔 with nameEn null. en("LG", 'L') gives LG for all three
     * fields.
     */
    val name = cn ?: en.orEmpty()
    return AcBrand(id = name, name = name, nameEn = en, section = letter)
}
