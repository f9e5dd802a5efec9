package com.lormetro.yaokongqi.ui.screen.ac

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Calls saveTimer on the bound view model; any other receiver fails the cast.
 */
internal class `AcControlScreenKt$AcControlScreen$4$4$1`(obj: Any?) :
    FunctionReferenceImpl(0, obj, AcControlViewModel::class.java, "saveTimer", "saveTimer()V", 0), () -> Unit {

    override fun invoke() {
        (receiver as AcControlViewModel).saveTimer()
    }
}
