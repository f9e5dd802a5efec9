/*
 * Maps a list index to a row key by applying the key lambda to items[i].
 */
package com.lormetro.yaokongqi.ui.screen.ac

import com.lormetro.yaokongqi.data.model.AcBrand

class AcBrandItemKey(
    private val key: (AcBrand) -> Any,
    private val items: List<AcBrand>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any {
        return key(items[i])
    }
}
