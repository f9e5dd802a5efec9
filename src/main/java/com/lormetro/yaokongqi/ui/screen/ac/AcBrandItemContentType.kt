/*
 * Turns a per-brand content-type lambda into an index lookup by applying it to items[i].
 */
package com.lormetro.yaokongqi.ui.screen.ac

import com.lormetro.yaokongqi.data.model.AcBrand

class AcBrandItemContentType(
    private val contentType: (AcBrand) -> Any?,
    private val items: List<AcBrand>
) : (Int) -> Any? {

    override fun invoke(i: Int): Any? {
        return contentType(items[i])
    }
}
