/*
 * Defines the four bottom tabs in display order, each with a label and separate active and
 * inactive drawable ids.
 */
package com.lormetro.yaokongqi.ui.navigation

import com.lormetro.yaokongqi.R

enum class MainTab(
    val label: String,
    val iconActive: Int ,
    val iconInactive: Int
) {
    Remote("万能遥控器", R.drawable.ic_tab1, R.drawable.ic_tab1_n),
    Weather("天气", R.drawable.ic_tab2, R.drawable.ic_tab2_n),
    Tools("工具", R.drawable.ic_tab3, R.drawable.ic_tab3_n),
    Mine("我的", R.drawable.ic_tab4, R.drawable.ic_tab4_n)
}
