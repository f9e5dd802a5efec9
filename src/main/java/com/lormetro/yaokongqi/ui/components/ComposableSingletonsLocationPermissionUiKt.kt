package com.lormetro.yaokongqi.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.lormetro.yaokongqi.ui.theme.PermissionConfirmGreen
import com.lormetro.yaokongqi.ui.theme.TextPrimary

/**
 * Each button label is a shared lambda instance, so the dialog passes stable objects across
 * recompositions.
 */
object `ComposableSingletons$LocationPermissionUiKt` {
    internal val `lambda$559731149`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        559731149,
        false,
        { rowScope: RowScope, composer: Composer, changed: Int ->
            sourceInformation(composer, "C74@2948L166:LocationPermissionUi.kt#ppb149")
            // The body runs unless the flags match 0x10 and the composer is skipping. The RowScope
            // slot itself is never read.
            if ((changed and 0x11) != 0x10 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        559731149,
                        changed,
                        -1,
                        "com.lormetro.yaokongqi.ui.components.ComposableSingletons\$LocationPermissionUiKt.lambda\$559731149.<anonymous> (LocationPermissionUi.kt:74)",
                    )
                }
                // The label uses the same 16sp size as the confirm label. Only color and weight
                // tell the two buttons apart.
                Text(
                    text = "取消",
                    color = TextPrimary,
                    fontSize = 16.sp,
                )
                // Each traceEventStart must be matched by this end call, or trace sections would
                // nest wrongly.
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                composer.skipToGroupEnd()
            }
        },
    ) as Function3<RowScope, Composer, Int, Unit>

    /**
     * 「确定」按钮文字：绿色、中等字重、16sp
     */
    internal val `lambda$2039971830`: Function3<RowScope, Composer, Int, Unit> = composableLambdaInstance(
        2039971830,
        false,
        { rowScope: RowScope, composer: Composer, changed: Int ->
            sourceInformation(composer, "C81@3215L237:LocationPermissionUi.kt#ppb149")
            // The same skip rule applies as for the cancel label, since both take a RowScope
            // parameter.
            if ((changed and 0x11) != 0x10 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        2039971830,
                        changed,
                        -1,
                        "com.lormetro.yaokongqi.ui.components.ComposableSingletons\$LocationPermissionUiKt.lambda\$2039971830.<anonymous> (LocationPermissionUi.kt:81)",
                    )
                }
                Text(
                    text = "确定",
                    color = PermissionConfirmGreen,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // The skip path still ends the group, so the next button's slots stay in place.
                composer.skipToGroupEnd()
            }
        },
    ) as Function3<RowScope, Composer, Int, Unit>
}
