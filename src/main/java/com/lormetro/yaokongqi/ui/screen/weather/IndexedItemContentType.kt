/*
 * Maps a list index to a content type that is null for every in-range index, and an out-of-range
 * index throws.
 */
package com.lormetro.yaokongqi.ui.screen.weather

class IndexedItemContentType(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index]?.let { null }
}
