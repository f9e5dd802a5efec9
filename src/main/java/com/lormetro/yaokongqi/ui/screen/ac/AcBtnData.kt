/*
 * One button's label, optional value, canUse and showNext flags, and click handler.
 */
package com.lormetro.yaokongqi.ui.screen.ac

data class AcBtnData(
    val label: String,
    val value: String? = null,
    val canUse: Boolean = true,
    val showNext: Boolean = false,
    val onClick: () -> Unit
)
