package com.lormetro.yaokongqi.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

object `ComposableSingletons$CommonComponentsKt` {
    internal val `lambda$503665385`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        503665385,
        false,
        { rowScope: RowScope, composer: Composer, changed: Int ->
            sourceInformation(composer, "C57@1911L17:CommonComponents.kt#ppb149")
            // With a RowScope parameter the mask is 0x11 and the skip value is 0x10. Other masks
            // would skip on the wrong flags.
            if ((changed and 0x11) != 0x10 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        503665385,
                        changed,
                        -1,
                        "com.lormetro.yaokongqi.ui.components.ComposableSingletons\$CommonComponentsKt.lambda\$503665385.<anonymous> (CommonComponents.kt:57)",
                    )
                }
                Text(text = "重试")
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // This closes the group when the body is skipped, so the slot table stays aligned
                // for the caller's Row.
                composer.skipToGroupEnd()
            }
        },
    ) as Function3<RowScope, Composer, Int, Unit>
}
