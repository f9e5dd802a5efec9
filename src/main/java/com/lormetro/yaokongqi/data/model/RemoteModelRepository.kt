/*
 * Answers how many models a remote category and brand have, and builds model id strings from
 * category, brand and number. Four private brand-to-count tables are chosen by the category key;
 * modelId uses no table and works for any input.
 */
package com.lormetro.yaokongqi.data.model

/**
 * 遥控器模型库。
 *
 * 封装职责：各类遥控器“品牌 → 型号数量”的单一数据来源，所有调用方通过 [modelCount] 获取，
 * 未收录的品牌或分类使用默认值 13。
 */
object RemoteModelRepository {
    private const val DEFAULT_MODEL_COUNT = 13

    /** 每个品牌的型号数量 */
    private val acBrandModelCounts = mapOf(
        "格力" to 23,
        "美的" to 13,
        "奥克斯" to 16,
        "志高" to 11,
        "海信" to 18,
        "科龙" to 14,
        "春兰" to 9,
        "格兰仕" to 12,
        "小米" to 8,
        "海尔" to 20,
        "大金" to 22,
        "松下" to 19,
        "三菱" to 17,
        "东芝" to 15,
        "LG" to 14,
        "Samsung" to 16
    )

    /**
     * Brand keys repeat across tables with different counts, so the category decides the result:
     * 海信 gives 18 under ac but 23 under tv.
     */
    private val tvBrandModelCounts = mapOf(
        "海信" to 23, "乐视" to 12, "长虹" to 18, "康佳" to 15, "海尔" to 14,
        "三星" to 20, "索尼" to 22, "夏普" to 16, "飞利浦" to 17, "TCL" to 19, "小米" to 10
    )

    private val projectorBrandModelCounts = mapOf(
        "极米" to 12, "坚果" to 11, "爱普生" to 18, "明基" to 16, "松下" to 15,
        "奥图码" to 14, "轰天炮" to 9
    )

    private val stbBrandModelCounts = mapOf(
        "华为" to 14, "创维" to 16, "中兴" to 11, "朝歌数码" to 8, "烽火" to 10
    )

    /**
     * 返回指定品牌的型号数量
     *
     * @param kind 遥控器大类（[RemoteKind] 之一）
     * @param brandId 品牌 id（为空时返回默认值）
     * @return 型号数量，保证 ≥ 1
     */
    fun modelCount(kind: String, brandId: String): Int {
        if (brandId.isBlank()) return DEFAULT_MODEL_COUNT
        // Keys match exactly and are case-sensitive, so "AC" falls to the else branch.
        val table = when (kind) {
            RemoteKind.AC -> acBrandModelCounts
            RemoteKind.TV -> tvBrandModelCounts
            RemoteKind.PROJECTOR -> projectorBrandModelCounts
            RemoteKind.STB -> stbBrandModelCounts
            else -> return DEFAULT_MODEL_COUNT
        }
        // Example: ("ac", "格力") gives 23, while ("tv", "格力") is unlisted and gives 13.
        return (table[brandId] ?: DEFAULT_MODEL_COUNT).coerceAtLeast(1)
    }

    /**
     * 构造型号 id：`kind_brandId_no`
     *
     * @param kind 遥控器种类
     * @param brandId 品牌 id
     * @param no 型号序号
     * @return 型号 id 字符串
     */
    fun modelId(kind: String, brandId: String, no: Int): String {
        // Example: ("tv", "TCL", 3) gives "tv_TCL_3".
        return "${kind}_${brandId}_$no"
    }
}
