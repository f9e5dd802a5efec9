/*
 * Holds three ready-made MediaRemoteConfig presets, for TV, projector and set-top box. They differ
 * only in their texts, brand lists and deviceKind key. None of them sets imageRes, so all three
 * use the default image.
 */
package com.lormetro.yaokongqi.ui.screen.tv

import com.lormetro.yaokongqi.data.model.projectorBrandList
import com.lormetro.yaokongqi.data.model.projectorHotBrandList
import com.lormetro.yaokongqi.data.model.stbBrandList
import com.lormetro.yaokongqi.data.model.stbHotBrandList
import com.lormetro.yaokongqi.data.model.tvBrandList
import com.lormetro.yaokongqi.data.model.tvHotBrandList

object MediaRemoteConfigs {

    /**
     * The title, prompts and name label each repeat the same device word, so adding a preset means
     * changing all of them together with the brand lists and deviceKind.
     */
    val TV = MediaRemoteConfig(
        title = "电视遥控器",
        brandTitle = "选择电视品牌",
        powerAsk = "电视是否处于开机状态？",
        testTip = "将手机顶部对准电视1.5米范围内，点击下方按钮，确认是否响应？",
        brandList = tvBrandList,
        hotBrandList = tvHotBrandList,
        deviceKind = "tv",
        nameLabel = "电视"
    )

    val PROJECTOR = MediaRemoteConfig(
        title = "投影仪遥控器",
        brandTitle = "选择投影仪品牌",
        powerAsk = "投影仪是否处于开机状态？",
        testTip = "将手机顶部对准投影仪1.5米范围内，点击下方按钮，确认是否响应？",
        brandList = projectorBrandList,
        hotBrandList = projectorHotBrandList,
        deviceKind = "projector",
        nameLabel = "投影仪"
    )

    val STB = MediaRemoteConfig(
        title = "机顶盒遥控器",
        brandTitle = "选择机顶盒品牌",
        powerAsk = "机顶盒是否处于开机状态？",
        testTip = "将手机顶部对准机顶盒1.5米范围内，点击下方按钮，确认是否响应？",
        brandList = stbBrandList,
        hotBrandList = stbHotBrandList,
        deviceKind = "stb",
        nameLabel = "机顶盒"
    )
}
