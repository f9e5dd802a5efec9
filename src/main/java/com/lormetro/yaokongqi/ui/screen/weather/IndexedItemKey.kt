package com.lormetro.yaokongqi.ui.screen.weather

import kotlin.jvm.internal.Lambda

class ItemsIndexedKeyLambda(
    private val key: (Int, Any?) -> Any?,
    private val items: List<Any?>
) : Lambda<Any?>(1), (Int) -> Any? {
    /**
     * index must be within items, or List.get throws.
     */
    override fun invoke(index: Int): Any? = key(index, items[index])
}
