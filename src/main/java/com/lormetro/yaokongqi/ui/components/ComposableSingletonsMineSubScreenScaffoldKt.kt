package com.lormetro.yaokongqi.ui.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.lormetro.yaokongqi.ui.theme.TextPrimary

object `ComposableSingletons$MineSubScreenScaffoldKt` {
    /**
     * The key is negative, so the name spells the minus as an underscore. The number must stay
     * unique within this object.
     */
    internal val `lambda$_960521566`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        -960521566,
        false,
        { composer: Composer, changed: Int ->
            sourceInformation(composer, "C51@1922L212:MineSubScreenScaffold.kt#ppb149")
            // The body runs unless the flags match 0x2 and the composer may skip.
            if ((changed and 0x3) != 0x2 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -960521566,
                        changed,
                        -1,
                        "com.lormetro.yaokongqi.ui.components.ComposableSingletons\$MineSubScreenScaffoldKt.lambda\$-960521566.<anonymous> (MineSubScreenScaffold.kt:51)",
                    )
                }
                // The auto-mirrored arrow flips in right-to-left layouts. The content description
                // gives screen readers a label for this icon-only back control.
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "返回",
                    tint = TextPrimary,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // When skipped, the group is closed without drawing, which keeps the last drawn
                // icon.
                composer.skipToGroupEnd()
            }
        },
    ) as Function2<Composer, Int, Unit>
}
