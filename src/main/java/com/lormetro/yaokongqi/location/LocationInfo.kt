/*
 * Holds coordinates with optional place names and derives one name to show.
 */
package com.lormetro.yaokongqi.location

data class LocationInfo(
    val latitude: Double,
    val longitude: Double,
    val city: String? = null,
    val district: String? = null,
    val province: String? = null,
    val address: String? = null
) {
    /**
     * Blank names count as missing, so the order is city, then district, then province, then the
     * fixed fallback text.
     */
    val displayCity: String
        get() = city?.takeIf { it.isNotBlank() }
            ?: district?.takeIf { it.isNotBlank() }
            ?: province?.takeIf { it.isNotBlank() }
            ?: "未知位置"
}
