/*
 * Defines the fixed, ordered list of tool entries; each id is a lowercase key.
 */
package com.lormetro.yaokongqi.ui.screen.tools

import com.lormetro.yaokongqi.R

/**
 * Entries appear in declaration order, and ids are distinct.
 */
val toolItems: List<ToolItem> = listOf(
    ToolItem("compass", "指南针", R.drawable.ic_zhinanzhen),
    ToolItem("thermometer", "温度计", R.drawable.ic_wenduji),
    ToolItem("flashlight", "手电筒", R.drawable.ic_shoudiantong),
    ToolItem("ruler", "刻度尺", R.drawable.ic_chizi),
    ToolItem("level", "水平仪", R.drawable.ic_shuipingyi),
    ToolItem("decibel", "分贝仪", R.drawable.ic_fenbeiyi)
)
