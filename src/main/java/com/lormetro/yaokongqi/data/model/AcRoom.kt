/*
 * One room choice: a stable id, a display name and a drawable image.
 */
package com.lormetro.yaokongqi.data.model

import androidx.annotation.DrawableRes

data class AcRoom(
    val id: String,
    val name: String,
    @DrawableRes val imageRes: Int,
)
