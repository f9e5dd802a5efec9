/*
 * Renders the air-conditioner remote screen in Compose from the device, showTimer and timerInput
 * flows of AcControlViewModel, and sends every tap back as a call on that view model.
 * AcControlScreen collects the flows and lays out a status header, a power card, a target
 * temperature card and a three-column grid of feature buttons. It then shows the timer bottom
 * sheet while showTimer is true. The private composables only read an AcDevice snapshot and invoke
 * callbacks; none keeps state of its own, so the screen changes only when the view model emits new
 * values.
 */
package com.lormetro.yaokongqi.ui.screen.ac

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.AcUnit
import androidx.compose.material.icons.filled.Air
import androidx.compose.material.icons.filled.PowerSettingsNew
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.WaterDrop
import androidx.compose.material.icons.filled.WbSunny
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.lormetro.yaokongqi.R
import com.lormetro.yaokongqi.data.model.AcDevice
import com.lormetro.yaokongqi.ui.theme.backgroundWhite
import com.lormetro.yaokongqi.ui.theme.brandBlue
import com.lormetro.yaokongqi.ui.theme.brandBlueLight
import com.lormetro.yaokongqi.ui.theme.cardGray
import com.lormetro.yaokongqi.ui.theme.dividerColor
import com.lormetro.yaokongqi.ui.theme.pageBackground
import com.lormetro.yaokongqi.ui.theme.textPrimary
import com.lormetro.yaokongqi.ui.theme.textSecondary
import com.lormetro.yaokongqi.ui.theme.textTertiary
import com.lormetro.yaokongqi.widget.CommonTitleView

/**
 * The opt-in covers ModalBottomSheet and rememberModalBottomSheetState, which Material 3 marks as
 * experimental.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AcControlScreen(
    viewModel: AcControlViewModel,
    onBack: () -> Unit
) {
    // Each flow is collected only while the lifecycle is at least STARTED. Every new emission
    // triggers recomposition, and the by delegates read the current value on each pass.
    val device    by viewModel.device.collectAsStateWithLifecycle()
    val showTimer by viewModel.showTimer.collectAsStateWithLifecycle()
    val timerMin  by viewModel.timerInput.collectAsStateWithLifecycle()

    // A null device renders only the title bar with an empty body and returns early. The timer
    // sheet below is therefore not shown either, even when showTimer is true.
    val dev = device ?: run {
        CommonTitleView(
            title                = "空调遥控器",
            onBack               = onBack,
            content              = { _ ->
            }
        )
        return
    }

    // Once a device is present, the title comes from its name and replaces the fixed title used in
    // the null case.
    CommonTitleView(
        title                = dev.name,
        onBack               = onBack,
        backgroundColor      = pageBackground,
        content              = { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(pageBackground)
                    .padding(innerPadding)
                    .verticalScroll(rememberScrollState())
            ) {
                // The header sits outside the padded inner Column, so its background and image
                // span the full width while the cards below get 16 dp side margins.
                AcStatusHeader(dev)
                Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
                    // The fan and swing summary appears only when the unit is on, which matches
                    // the header: it also shows readings only when isOn is true.
                    if (dev.isOn) {
                        AcStatusText(dev)
                        Spacer(Modifier.height(8.dp))
                    }
                    // The cards receive view model method references and never change the device
                    // themselves. A tap has a visible effect only after the device flow emits
                    // again.
                    AcPowerCard(dev.isOn, viewModel::switchPower)
                    Spacer(Modifier.height(12.dp))
                    // Both temperature steps go straight to the view model. The card itself
                    // disables them unless the unit is on and in COOL or HEAT.
                    AcTargetTempCard(dev, viewModel::tempUp, viewModel::tempDown)
                    Spacer(Modifier.height(12.dp))
                    // The grid receives the whole device so that each tile can derive its own
                    // label, value and enabled state. The two direction tiles reuse nextSwing
                    // rather than having callbacks of their own.
                    AcBtnGrid(
                        device       = dev,
                        onMode       = viewModel::nextMode,
                        onFan        = viewModel::nextFan,
                        onSwing      = viewModel::nextSwing,
                        onQuiet      = viewModel::switchQuiet,
                        onTurbo      = viewModel::switchTurbo,
                        onTimer      = viewModel::openTimer,
                        onLight      = viewModel::switchLight,
                        onAuxHeat    = viewModel::switchAuxHeat,
                        onSleep      = viewModel::switchSleep
                    )
                    Spacer(Modifier.height(24.dp))
                }
            }
        }
    )

    // The sheet and its state exist only while showTimer is true, so each opening starts from a
    // fresh sheet state. Dismissing by swipe or scrim goes to closeTimer; the cancel button
    // clears the timer.
    if (showTimer) {
        // skipPartiallyExpanded makes the sheet open straight to full height instead of stopping
        // at a half-expanded position.
        val sheetState = rememberModalBottomSheetState(
            skipPartiallyExpanded = true
        )
        ModalBottomSheet(
            onDismissRequest = viewModel::closeTimer,
            sheetState       = sheetState,
            containerColor   = backgroundWhite
        ) {
            // timerMin is the pending value from timerInput, not device.timerMinutes. The grid
            // keeps showing the applied value until saveTimer updates the device.
            AcTimerPanel(
                minutes   = timerMin,
                onPlus    = viewModel::timerUp,
                onMinus   = viewModel::timerDown,
                onCancel  = viewModel::clearTimer,
                onStart   = viewModel::saveTimer
            )
        }
    }
}

/**
 * Shows either live readings or a static image, depending on isOn. When the unit is off, the
 * column gets 16 dp of bottom padding under the image. When it is on, the column instead ends with
 * its own 24 dp spacer.
 */
@Composable
private fun AcStatusHeader(device: AcDevice) {
    Column(
        modifier            = Modifier
            .fillMaxWidth()
            .background(pageBackground)
            .padding(bottom = if (device.isOn) 0.dp else 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (device.isOn) {
            // The number is shown only in COOL or HEAT. For example, targetTemp 26 in COOL gives
            // 26 °C, while the same value in DRY shows -- °C.
            val tempText = if (device.mode == "COOL" || device.mode == "HEAT")
                "${device.targetTemp} °C" else "-- °C"
            Text(
                text       = tempText,
                modifier   = Modifier.padding(top = 8.dp),
                color      = textPrimary,
                fontSize   = 48.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment     = Alignment.CenterVertically
            ) {
                // FAN and any mode not listed share the Air icon, but the label below tells them
                // apart: FAN has its own label, and every other unlisted mode falls back to the
                // automatic wording.
                Icon(
                    imageVector = when (device.mode) {
                        "COOL"  -> Icons.Filled.AcUnit
                        "HEAT"  -> Icons.Filled.WbSunny
                        "DRY"   -> Icons.Filled.WaterDrop
                        "FAN"   -> Icons.Filled.Air
                        else    -> Icons.Filled.Air
                    },
                    contentDescription = null,
                    modifier   = Modifier.size(20.dp),
                    tint       = textSecondary
                )
                Text(
                    text = when (device.mode) {
                        "COOL" -> "制冷"
                        "HEAT" -> "制热"
                        "DRY"  -> "除湿"
                        "FAN"  -> "送风"
                        else   -> "自动"
                    },
                    color    = textPrimary,
                    fontSize = 16.sp
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
        } else {
            // The image comes from a drawable resource. It is fitted inside a 120 dp high box with
            // 40 dp side insets and clipped to rounded corners.
            Image(
                painter            = painterResource(id = R.drawable.img_ac_config),
                contentDescription = null,
                modifier           = Modifier
                    .padding(top = 16.dp, bottom = 8.dp)
                    .padding(horizontal = 40.dp)
                    .fillMaxWidth()
                    .height(120.dp)
                    .clip(RoundedCornerShape(12.dp)),
                contentScale       = ContentScale.Fit
            )
        }
    }
}

/**
 * Draws one line of secondary text under the header: the fan speed after a fixed prefix, then the
 * swing setting. A fan value other than LOW, MID or HIGH, or a swing value other than VERTICAL or
 * HORIZONTAL, falls back to the automatic wording.
 */
@Composable
private fun AcStatusText(device: AcDevice) {
    Row(
        modifier              = Modifier
            .fillMaxWidth()
            .padding(start = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalAlignment     = Alignment.Top
    ) {
        Text(
            text     = "风速 ${when (device.fan) {
                "LOW"  -> "低"
                "MID"  -> "中"
                "HIGH" -> "高"
                else   -> "自动"
            }}",
            color    = textSecondary,
            fontSize = 14.sp
        )
        Text(
            text     = when (device.swing) {
                "VERTICAL"   -> "上下扫风"
                "HORIZONTAL" -> "左右扫风"
                else         -> "自动扫风"
            },
            color    = textSecondary,
            fontSize = 14.sp
        )
    }
}

@Composable
private fun AcPowerCard(isOn: Boolean, onToggle: () -> Unit) {
    // The remembered interaction source, combined with a null indication, turns off the ripple.
    // The only feedback is the color and text that follow isOn.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(backgroundWhite)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment     = Alignment.CenterVertically
    ) {
        // The text column takes all the width left after the fixed 44 dp button, which pushes the
        // button to the right edge of the card.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text       = "空调开关",
                color      = textPrimary,
                fontSize   = 16.sp,
                fontWeight = FontWeight.Medium
            )
            Text(
                text     = if (isOn) "已开启" else "关闭",
                color    = if (isOn) brandBlue else textTertiary,
                fontSize = 13.sp
            )
        }
        // Only the round button is clickable, not the whole card. Its fill switches between brand
        // blue and gray with isOn.
        Box(
            modifier         = Modifier
                .size(44.dp)
                .clip(CircleShape)
                .background(if (isOn) brandBlue else cardGray)
                .clickable(interactionSource = interactionSource, indication = null) {
                    // Here onToggle is viewModel::switchPower; the displayed state changes only
                    // once the collected device flow emits the new isOn.
                    onToggle()
                },
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector        = Icons.Filled.PowerSettingsNew,
                contentDescription = "开关",
                modifier           = Modifier.size(22.dp),
                tint               = if (isOn) Color.White else textSecondary
            )
        }
    }
}

/**
 * Draws the target temperature row: a decrease button, the current value, then an increase button.
 */
@Composable
private fun AcTargetTempCard(
    device: AcDevice,
    onIncrease: () -> Unit,
    onDecrease: () -> Unit
) {
    // hasTemp controls both whether the step buttons react and whether a number or -- is shown.
    // For example, a unit that is on in FAN mode shows -- and ignores taps. A unit that is off
    // never shows a number, whatever its mode.
    val hasTemp = device.isOn && (device.mode == "COOL" || device.mode == "HEAT")
    Row(
        modifier          = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(backgroundWhite)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text     = "目标温度",
            modifier = Modifier.weight(1f),
            color    = textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
        AcStepBtn(hasTemp, onDecrease) {
            Icon(
                imageVector        = Icons.Filled.Remove,
                contentDescription = "降低",
                tint               = if (hasTemp) textPrimary else textTertiary
            )
        }
        Text(
            text       = if (hasTemp) "${device.targetTemp}°C" else "--",
            modifier   = Modifier.padding(horizontal = 16.dp),
            color      = if (hasTemp) textPrimary else textTertiary,
            fontSize   = 18.sp,
            fontWeight = FontWeight.Medium
        )
        AcStepBtn(hasTemp, onIncrease) {
            Text(
                text     = "+",
                color    = if (hasTemp) textPrimary else textTertiary,
                fontSize = 22.sp
            )
        }
    }
}

/**
 * A 36 dp rounded square button, shared by the temperature card and the timer panel.
 */
@Composable
private fun AcStepBtn(
    enabled: Boolean,
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    // When enabled is false, no clickable modifier is attached at all, so taps never reach
    // onClick. The gray background stays the same either way; callers dim the content themselves
    // by picking a tertiary color.
    Box(
        modifier         = Modifier
            .size(36.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(cardGray)
            .then(if (enabled) Modifier.clickable(
                interactionSource = interactionSource,
                indication        = null
            ) { onClick() } else Modifier),
        contentAlignment = Alignment.Center
    ) { content() }
}

@Composable
private fun AcBtnGrid(
    device: AcDevice,
    onMode: () -> Unit,
    onFan: () -> Unit,
    onSwing: () -> Unit,
    onQuiet: () -> Unit,
    onTurbo: () -> Unit,
    onTimer: () -> Unit,
    onLight: () -> Unit,
    onAuxHeat: () -> Unit,
    onSleep: () -> Unit
) {
    // Turbo, auxiliary heat and sleep are usable only in COOL or HEAT. The grid does not check
    // isOn, so these tiles stay enabled on a unit that is off if its mode is COOL or HEAT.
    val isCoolOrHeat = device.mode == "COOL" || device.mode == "HEAT"
    // Builds eleven tiles in a fixed order. Tiles given no canUse, value or showNext rely on the
    // defaults of AcBtnData. Both direction tiles call onSwing. The first is enabled only when
    // swing is AUTO, and the second only when it is VERTICAL, so at most one is usable at a time.
    // The timer tile splits minutes into hours and remainder: 90 gives 1h30m and 45 gives 0h45m,
    // while zero or less hides the value. A toggle tile shows a value only while its flag is on.
    val btnList = listOf(
        AcBtnData(
            label   = "模式",
            value   = when (device.mode) {
                "COOL" -> "制冷"
                "HEAT" -> "制热"
                "DRY"  -> "除湿"
                "FAN"  -> "送风"
                else   -> "自动"
            },
            onClick = onMode
        ),
        AcBtnData(
            label   = "风速",
            value   = when (device.fan) {
                "LOW"  -> "低"
                "MID"  -> "中"
                "HIGH" -> "高"
                else   -> "自动"
            },
            onClick = onFan
        ),
        AcBtnData(
            label   = "扫风",
            value   = when (device.swing) {
                "VERTICAL"   -> "上下风向"
                "HORIZONTAL" -> "左右风向"
                else         -> "自动风向"
            },
            onClick = onSwing
        ),
        AcBtnData(
            label     = "上下风向",
            canUse    = device.swing == "AUTO",
            onClick   = onSwing
        ),
        AcBtnData(
            label     = "左右风向",
            canUse    = device.swing == "VERTICAL",
            onClick   = onSwing
        ),
        AcBtnData(
            label   = "静音",
            value   = if (device.quietOn) "开" else null,
            canUse  = true,
            onClick = onQuiet
        ),
        AcBtnData(
            label   = "强劲",
            value   = if (device.turboOn) "开" else null,
            canUse  = isCoolOrHeat,
            onClick = onTurbo
        ),
        AcBtnData(
            label     = "定时",
            value     = if (device.timerMinutes > 0)
                "${device.timerMinutes / 60}h${device.timerMinutes % 60}m" else null,
            showNext  = true,
            onClick   = onTimer
        ),
        AcBtnData(
            label   = "灯光",
            value   = if (device.lightOn) "开" else null,
            onClick = onLight
        ),
        AcBtnData(
            label   = "辅热",
            value   = if (device.auxHeatOn) "开" else null,
            canUse  = isCoolOrHeat,
            onClick = onAuxHeat
        ),
        AcBtnData(
            label   = "睡眠",
            value   = if (device.sleepOn) "开" else null,
            canUse  = isCoolOrHeat,
            onClick = onSleep
        )
    )

    Column(
        modifier            = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // chunked(3) splits the eleven tiles into rows of 3, 3, 3 and 2. Each tile gets weight 1
        // in its row.
        btnList.chunked(3).forEach { row ->
            Row(
                modifier              = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment     = Alignment.Top
            ) {
                row.forEach { btn ->
                    AcBtnItem(
                        data     = btn,
                        modifier = Modifier.weight(1f)
                    )
                }
                // Fill a short last row so every button keeps the same width
                repeat(3 - row.size) {
                    // With eleven tiles, only the last row is short: 3 - 2 adds exactly one spacer
                    // there, and full rows add none.
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Draws one grid tile: its label, an arrow when showNext is set, and, below them, the value in
 * brand blue when one is present.
 */
@Composable
private fun AcBtnItem(data: AcBtnData, modifier: Modifier = Modifier) {
    val interactionSource = remember { MutableInteractionSource() }
    // clickable comes before padding in the modifier chain, so the whole 72 dp tile, padding
    // included, reacts to taps. When canUse is false, no handler is attached and only the label is
    // dimmed. A present value still shows in brand blue, even on a disabled tile.
    Column(
        modifier            = modifier
            .height(72.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(backgroundWhite)
            .then(if (data.canUse) Modifier.clickable(
                interactionSource = interactionSource,
                indication        = null
            ) { data.onClick() } else Modifier)
            .padding(horizontal = 8.dp, vertical = 10.dp),
        verticalArrangement   = Arrangement.Center,
        horizontalAlignment   = Alignment.CenterHorizontally
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment     = Alignment.CenterVertically
        ) {
            Text(
                text      = data.label,
                color     = if (data.canUse) textPrimary else textTertiary,
                fontSize  = 14.sp,
                textAlign = TextAlign.Center
            )
            if (data.showNext) {
                Icon(
                    imageVector        = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    contentDescription = null,
                    modifier           = Modifier.size(16.dp),
                    tint               = textTertiary
                )
            }
        }
        data.value?.let { v ->
            Text(
                text      = v,
                color     = brandBlue,
                fontSize  = 12.sp,
            )
        }
    }
}

/**
 * Draws the timer editor inside the bottom sheet. It keeps no state of its own: it displays the
 * minutes passed in and reports each button press upward.
 */
@Composable
private fun AcTimerPanel(
    minutes: Int,
    onPlus:  () -> Unit,
    onMinus: () -> Unit,
    onCancel: () -> Unit,
    onStart:  () -> Unit
) {
    // The pending minutes are split for display. For example, 125 gives 2 hours and 5 minutes, and
    // 60 gives 1 hour and 0 minutes.
    val hours = minutes / 60
    val mins  = minutes % 60

    // Each action button gets its own remembered source. With a null indication, neither shows a
    // ripple.
    val cancelInteraction      = remember { MutableInteractionSource() }
    val startInteraction       = remember { MutableInteractionSource() }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        Text(
            text      = "选定空调后，对准空调按下定时",
            modifier  = Modifier.fillMaxWidth(),
            color     = textSecondary,
            fontSize  = 14.sp,
            textAlign = TextAlign.Center
        )
        Row(
            modifier              = Modifier
                .fillMaxWidth()
                .padding(vertical = 24.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment     = Alignment.CenterVertically
        ) {
            // Both step buttons are always enabled. Any bounds on the timer value are left to
            // timerDown and timerUp.
            AcStepBtn(enabled = true, onClick = onMinus) {
                Icon(
                    imageVector        = Icons.Filled.Remove,
                    contentDescription = "减少",
                    tint               = textPrimary
                )
            }
            // The text is rebuilt from minutes on each recomposition. It changes only after
            // timerUp or timerDown makes timerInput emit a new value.
            Text(
                text     = "$hours 小时 $mins 分钟",
                modifier = Modifier.padding(horizontal = 24.dp),
                color    = textPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium
            )
            AcStepBtn(enabled = true, onClick = onPlus) {
                Text(
                    text     = "+",
                    color    = textPrimary,
                    fontSize = 22.sp
                )
            }
        }
        HorizontalDivider(color = dividerColor)
        Row(
            modifier              = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment     = Alignment.Top
        ) {
            // Weight 1 on both action boxes gives them equal halves of the row, separated by 12
            // dp. This box calls clearTimer through onCancel.
            Box(
                modifier         = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(26.dp))
                    .background(brandBlueLight)
                    .clickable(interactionSource = cancelInteraction, indication = null) {
                        onCancel()
                    }
                    .padding(vertical = 14.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(text = "取消", color = brandBlue, fontSize = 16.sp)
            }
            // The start box is filled with brand blue and white text, setting it apart from the
            // light cancel box beside it.
            Box(
                modifier         = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(26.dp))
                    .background(brandBlue)
                    .clickable(interactionSource = startInteraction, indication = null) {
                        // The start button calls saveTimer. This panel does not close the sheet
                        // itself; that depends on showTimer turning false.
                        onStart()
                    }
                    .padding(vertical = 14.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(text = "定时开", color = Color.White, fontSize = 16.sp)
            }
        }
        Spacer(modifier = Modifier.height(16.dp))
    }
}
