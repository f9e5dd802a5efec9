package com.lormetro.yaokongqi.ui.screen.weather

import kotlin.jvm.internal.Lambda

class ItemsIndexedContentTypeLambda(
    private val items: List<Any?>
) : Lambda<Any?>(1), (Int) -> Any? {
    /**
     * Returns null for every index, whether or not the item is null.
     */
    override fun invoke(index: Int): Any? = items[index]?.let { null }
}
