package com.lormetro.yaokongqi.data.model

/**
 * 遥控器模型库分类键。
 * 封装职责：把 ac / tv / projector / stb 这些字面量收口，
 * 拼写错了编译期就暴露，而不是运行期匹配不上。
 */
object RemoteKind {
    /**
     * modelCount matches these values exactly; any other kind string gets the default count.
     */
    const val AC = "ac"
    const val TV = "tv"
    const val PROJECTOR = "projector"
    const val STB = "stb"
}
