package com.lormetro.yaokongqi.ui.screen.home

import com.lormetro.yaokongqi.R

/** 区域筛选顺序：先「全部区域」再家 / 公司 / 学校 */
val areaFilterLists = listOf(
    AddressTabItem("all", "全部区域"),
    AddressTabItem("home", "家"),
    AddressTabItem("company", "公司"),
    AddressTabItem("school", "学校"),
)

/**
 * 设备网格使用的遥控器类型列表。
 */
val remoteDeviceLists: List<RemoteDeviceItem> = listOf(
    RemoteDeviceItem("ac", "空调遥控器", R.drawable.img_kongtiao),
    RemoteDeviceItem("tv", "电视遥控器", R.drawable.img_dianshi),
    RemoteDeviceItem("projector", "投影仪遥控器", R.drawable.img_touyingyi),
    RemoteDeviceItem("stb", "机顶盒遥控器", R.drawable.img_jidinghe),
)
