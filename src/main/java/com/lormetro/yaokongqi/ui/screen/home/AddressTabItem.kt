package com.lormetro.yaokongqi.ui.screen.home

/** 首页区域筛选标签 */
data class AddressTabItem(val id: String, val name: String)
