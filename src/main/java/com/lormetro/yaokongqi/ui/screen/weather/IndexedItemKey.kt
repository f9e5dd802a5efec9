/*
 * Adapts a two-argument key function to an index-only function by looking up the item at that
 * index and passing both.
 */
package com.lormetro.yaokongqi.ui.screen.weather

class IndexedItemKey(
    private val key: (Int, Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(index, items[index])
}
