/*
 * Maps a free-text weather condition to a drawable resource by checking Chinese keywords in a
 * fixed order. Clear and cloudy skies have night variants.
 */
package com.lormetro.yaokongqi.util

import com.lormetro.yaokongqi.R

object WeatherIconUtil {

    /**
     * The first matching rule wins, so the order sets priority: thunder with rain beats plain
     * thunder, and named rain strengths beat the general rain case.
     */
    fun iconForCondition(condition: String?, isNight: Boolean = false): Int {
        val c = condition?.trim().orEmpty()
        // Null, blank or unmatched input falls back to the default icon.
        if (c.isEmpty()) return defaultIcon(isNight)

        if (c.contains("雷") && c.contains("雨")) return R.drawable.ic_leizhenyu
        if (c.contains("雷") || c.contains("电")) return R.drawable.ic_leidian
        if (c.contains("冰雹")) return R.drawable.ic_bingbao
        if (c.contains("雨夹雪") || c.contains("冻雨")) return R.drawable.ic_yujiaxue
        if (c.contains("暴雨") || c.contains("大雨")) return R.drawable.ic_dayu
        // This runs before the general rain check, so "多云转小雨" returns here, not at the cloudy-rain
        // branch.
        if (c.contains("小雨") || c.contains("阵雨")) return R.drawable.ic_xiaoyu
        if (c.contains("太阳雨") || c.contains("晴转雨")) return R.drawable.ic_qing_yu
        if (c.contains("雨")) {
            if (c.contains("云") || c.contains("阴")) {
                return R.drawable.ic_duoyun_yu
            }
            return R.drawable.ic_xiaoyu
        }
        if (c.contains("雪")) return R.drawable.ic_xue
        if (c.contains("雾") || c.contains("霾")) return R.drawable.ic_wu
        // These must come before the plain "多云" test, which would otherwise catch them.
        if (c.contains("大部多云") || c.contains("多云转阴")) {
            return R.drawable.ic_dabuduoyun
        }
        if (c.contains("晴间多云") || c.contains("少云")) {
            return R.drawable.ic_qingjianduoyun
        }
        if (c.contains("多云")) {
            return if (isNight) R.drawable.ic_yejianduoyun else R.drawable.ic_duoyun
        }
        if (c.contains("阴")) return R.drawable.ic_yin
        if (c.contains("晴")) {
            // At night a clear sky uses the same icon as the night default.
            return if (isNight) R.drawable.ic_yejianduoyun else R.drawable.ic_qing
        }
        return defaultIcon(isNight)
    }

    private fun defaultIcon(isNight: Boolean): Int =
        if (isNight) R.drawable.ic_yejianduoyun else R.drawable.ic_qingjianduoyun
}
