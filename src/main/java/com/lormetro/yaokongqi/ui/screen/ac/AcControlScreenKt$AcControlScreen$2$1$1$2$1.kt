package com.lormetro.yaokongqi.ui.screen.ac

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Calls tempUp on the bound view model; any other receiver fails the cast.
 */
internal class `AcControlScreenKt$AcControlScreen$2$1$1$2$1`(obj: Any?) :
    FunctionReferenceImpl(0, obj, AcControlViewModel::class.java, "tempUp", "tempUp()V", 0), () -> Unit {

    override fun invoke() {
        (receiver as AcControlViewModel).tempUp()
    }
}
