package com.lormetro.yaokongqi.ui.screen.tv

import com.lormetro.yaokongqi.R
import com.lormetro.yaokongqi.data.model.AcBrand

/**
 * 媒体遥控器页面配置。
 */
data class MediaRemoteConfig(
    /** 页面标题，如 电视遥控器 */
    val title: String,
    /** 品牌选择标题，如 选择电视品牌 */
    val brandTitle: String,
    /** 开机状态提问文案 */
    val powerAsk: String,
    /** 测试提示文案 */
    val testTip: String,
    /** 全量品牌库 */
    val brandList: List<AcBrand>,
    /** 热门品牌列表 */
    val hotBrandList: List<String>,
    /** 设备类型标识，如 tv */
    val deviceKind: String,
    /** 设备名称，如 电视、投影仪 */
    val nameLabel: String,
    /** 图片资源 */
    val imageRes: Int = R.drawable.img_tv_config
)
