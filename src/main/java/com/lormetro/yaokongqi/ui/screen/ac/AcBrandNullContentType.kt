/*
 * Always returns null whatever it is given, so every item shares one content type.
 */
package com.lormetro.yaokongqi.ui.screen.ac

object AcBrandNullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
