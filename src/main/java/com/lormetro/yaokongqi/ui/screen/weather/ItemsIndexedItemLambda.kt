package com.lormetro.yaokongqi.ui.screen.weather

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.jvm.internal.Lambda

class ItemsIndexedItemLambda(
    private val items: List<Any?>
) : Lambda<Unit>(4), (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "C183@8439L26:LazyDsl.kt#428nma")
        var dirty = changed
        // When the caller leaves the scope bits unset, record 4 if the scope changed, else 2.
        if ((changed and 0xe) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        // Same for the index: 32 if changed, else 16.
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Skip recomposition when neither the scope nor the index changed
        if ((dirty and 0x2db) == 146 && composer.skipping) {
            // Leaves the earlier output in place, so the trace and group below are never opened.
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -1091073711,
                dirty,
                -1,
                "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:183)"
            )
        }
        // Every element must be a non-null HourlyForecastItem, or this cast throws.
        val item = items[index] as HourlyForecastItem
        // Must stay paired with endReplaceableGroup below, or the composer's group stack is left
        // unbalanced.
        composer.startReplaceableGroup(-1967075181)
        sourceInformation(composer, "C*338@11990L35:WeatherScreen.kt#19jdrn")
        HourlyForecastItemView(item, composer, 0)
        composer.endReplaceableGroup()
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
