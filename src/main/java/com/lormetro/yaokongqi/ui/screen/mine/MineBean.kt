package com.lormetro.yaokongqi.ui.screen.mine

import com.lormetro.yaokongqi.R

/**
 * 「我的」页菜单项，版本号显示在「版本更新」一项。
 */
fun buildMineMenuItems(version: String): List<MineMenuItem> = listOf(
    MineMenuItem("about", "关于我们", R.drawable.ic_mine1),
    MineMenuItem("feedback", "联系我们", R.drawable.ic_mine2),
    MineMenuItem("privacy_center", "隐私中心", R.drawable.ic_mine3),
    MineMenuItem("privacy_policy", "隐私政策", R.drawable.ic_mine4),
    MineMenuItem("user_agreement", "用户协议", R.drawable.ic_mine5),
    MineMenuItem("version_update", "版本更新", R.drawable.ic_mine6, version),
    MineMenuItem("clear_cache", "清理缓存", R.drawable.ic_mine7),
    MineMenuItem("complain", "举报投诉", R.drawable.ic_report_lb),
    MineMenuItem("setting", "系统权限设置", R.drawable.ic_setting),
)
