package com.lormetro.yaokongqi.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Holds the hint text as one shared lambda instance, so each composition passes the same object
 * and callers can skip it when nothing else changed.
 */
object `ComposableSingletons$CameraPermissionUiKt` {
    internal val `lambda$53003698`: Function2<Composer, Int, Unit> = composableLambdaInstance(
        53003698,
        false,
        { composer: Composer, changed: Int ->
            sourceInformation(composer, "C35@1190L260:CameraPermissionUi.kt#ppb149")
            // The body runs unless the change flags match 0x2 and the composer allows skipping; a
            // forced recomposition always runs it.
            if ((changed and 0x3) != 0x2 || !composer.skipping) {
                if (isTraceInProgress()) {
                    traceEventStart(
                        53003698,
                        changed,
                        -1,
                        "com.lormetro.yaokongqi.ui.components.ComposableSingletons\$CameraPermissionUiKt.lambda\$53003698.<anonymous> (CameraPermissionUi.kt:35)",
                    )
                }
                Text(
                    text = "APP申请相机权限，用于控制手电筒闪光灯，带来更好的使用体验",
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                    color = Color.White,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                )
                // This closes the trace section opened above, so the two checks must stay paired.
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            } else {
                // Skipping must still close the group so that later groups read the correct slots.
                composer.skipToGroupEnd()
            }
        },
    ) as Function2<Composer, Int, Unit>
}
