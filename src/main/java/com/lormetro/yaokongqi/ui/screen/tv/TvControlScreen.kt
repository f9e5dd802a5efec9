/*
 * Draws a TV remote-control page in Jetpack Compose, driven by the device state flow that
 * TvControlViewModel exposes. TvControlScreen collects that flow. While the flow holds null, only
 * a title bar with the config title is shown. Once a device arrives, a scrolling column lays out
 * power and mute, volume, a direction pad, navigation buttons and a channel row. Taps are
 * forwarded to view-model methods such as switchPower, volumeUp and channelDown; the screen itself
 * keeps only remembered scroll and interaction state. The private composables are stateless
 * pieces, and each tap target they draw sets indication to null, so no ripple is shown.
 */
package com.lormetro.yaokongqi.ui.screen.tv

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
import androidx.compose.material.icons.filled.PowerSettingsNew
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.lormetro.yaokongqi.R
import com.lormetro.yaokongqi.ui.theme.backgroundWhite
import com.lormetro.yaokongqi.ui.theme.brandBlue
import com.lormetro.yaokongqi.ui.theme.pageBackground
import com.lormetro.yaokongqi.ui.theme.textSecondary
import com.lormetro.yaokongqi.widget.CommonTitleView

@Composable
fun TvControlScreen(
    viewModel: TvControlViewModel,
    config: MediaRemoteConfig,
    onBack: () -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so device
    // updates are not gathered while the screen is in the background; each new value recomposes
    // the screen.
    val state by viewModel.device.collectAsStateWithLifecycle()
    // The run block returns from the whole composable, so a null device draws an empty-bodied
    // title bar and nothing below; a later non-null emission recomposes into the full layout.
    val device = state ?: run {
        CommonTitleView(title = config.title, onBack = onBack) { }
        return
    }

    // The title switches from config.title to device.name once a device is loaded, and only this
    // path sets the page background colour.
    CommonTitleView(
        title = device.name,
        onBack = onBack,
        backgroundColor = pageBackground,
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp, vertical = 12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Each button has weight 1f, so the row splits evenly: on a 360 dp screen, 360 − 40 of
            // padding − 12 of gap = 308, giving 154 dp per cell, with the 68 dp image centred in
            // each.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Both branches call switchPower. Switching between them swaps in a different
                // composable, so the button's interaction source is created anew whenever power
                // state flips.
                if (device.isPowerOn) {
                    // When power is on, the drawable power button is shown.
                    TvRemoteImageButton(
                        iconRes = R.drawable.ic_tv_btn_power_on,
                        label = "电源",
                        onClick = viewModel::switchPower,
                        modifier = Modifier.weight(1f),
                    )
                } else {
                    // When power is off, the round vector button is shown; active = false gives it
                    // a white fill and a textSecondary tint.
                    TvRoundBtn(
                        icon = Icons.Default.PowerSettingsNew,
                        active = false,
                        onClick = viewModel::switchPower,
                        modifier = Modifier.weight(1f),
                    )
                }
                TvRemoteImageButton(
                    iconRes = R.drawable.ic_tv_btn_mute,
                    label = "静音",
                    onClick = viewModel::switchMute,
                    modifier = Modifier.weight(1f),
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            // The volume row uses the same even two-way split as the power row, so the volume
            // buttons line up under power and mute.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                TvRemoteImageButton(
                    iconRes = R.drawable.ic_tv_btn_vol_down,
                    label = "音量减",
                    onClick = viewModel::volumeDown,
                    modifier = Modifier.weight(1f),
                )
                TvRemoteImageButton(
                    iconRes = R.drawable.ic_tv_btn_vol_up,
                    label = "音量加",
                    onClick = viewModel::volumeUp,
                    modifier = Modifier.weight(1f),
                )
            }
            Spacer(modifier = Modifier.height(24.dp))
            // The pad has a fixed 200 dp size and does not take part in row weighting; it is
            // centred by the column's horizontal alignment.
            TvDirPad(onOk = {})
            Spacer(modifier = Modifier.height(24.dp))
            // Three weighted cells share the width: with 320 dp available, 320 − 2 × 12 = 296,
            // which gives about 98.7 dp per cell.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                TvRemoteImageButton(
                    iconRes = R.drawable.ic_tv_btn_back,
                    label = "返回",
                    onClick = {},
                    modifier = Modifier.weight(1f),
                )
                TvRemoteImageButton(
                    iconRes = R.drawable.ic_tv_btn_home,
                    label = "首页",
                    onClick = {},
                    modifier = Modifier.weight(1f),
                )
                TvRemoteImageButton(
                    iconRes = R.drawable.ic_tv_btn_menu,
                    label = "菜单",
                    onClick = {},
                    modifier = Modifier.weight(1f),
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // Channel presses go straight to channelDown and channelUp; the row itself keeps no
            // channel number.
            TvChannelRow(
                onMinus = viewModel::channelDown,
                onPlus = viewModel::channelUp,
            )
            // The trailing spacer leaves room below the channel row at the end of the scroll.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * Only the fixed 68 dp image is clickable, not the whole weighted cell around it; the label
 * doubles as the content description for accessibility.
 */
@Composable
private fun TvRemoteImageButton(
    iconRes: Int,
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // Passing a remembered source with no indication turns off the press ripple; remember
        // keeps the same source across recompositions at this call site.
        val source = remember { MutableInteractionSource() }
        Image(
            painter = painterResource(iconRes),
            contentDescription = label,
            modifier = Modifier
                .size(68.dp)
                .clickable(
                    interactionSource = source,
                    indication = null,
                    onClick = onClick,
                ),
            contentScale = ContentScale.Fit,
        )
    }
}

/**
 * active chooses between a brandBlue fill with a white icon and a backgroundWhite fill with a
 * textSecondary icon. clip comes before background and clickable, so both the fill and the touch
 * area follow the circle.
 */
@Composable
private fun TvRoundBtn(
    icon: ImageVector,
    active: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        val source = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .size(68.dp)
                .clip(CircleShape)
                .background(if (active) brandBlue else backgroundWhite)
                .clickable(interactionSource = source, indication = null, onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(28.dp),
                tint = if (active) Color.White else textSecondary,
            )
        }
    }
}

/**
 * The pad is a 200 dp brandBlue circle. Four arrow images sit at its edges, and a white 68 dp OK
 * disc sits in the middle; only that disc takes clicks.
 */
@Composable
private fun TvDirPad(onOk: () -> Unit) {
    Box(
        modifier = Modifier.size(200.dp),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier
                .size(200.dp)
                .clip(CircleShape)
                .background(brandBlue),
            contentAlignment = Alignment.Center,
        ) {
            // align is a BoxScope modifier and works only inside this Box. The padding after it
            // insets the arrow from the edge, so the 24 dp up arrow starts 18 dp below the top of
            // the circle.
            TvDirArrow(
                R.drawable.ic_tv_dpad_up,
                "上",
                Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 18.dp),
            )
            TvDirArrow(
                R.drawable.ic_tv_dpad_down,
                "下",
                Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 18.dp),
            )
            TvDirArrow(
                R.drawable.ic_tv_dpad_left,
                "左",
                Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 18.dp),
            )
            TvDirArrow(
                R.drawable.ic_tv_dpad_right,
                "右",
                Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 18.dp),
            )
            // The OK disc is declared after the arrows, so Box draws it on top of them.
            val source = remember { MutableInteractionSource() }
            Box(
                modifier = Modifier
                    .size(68.dp)
                    .clip(CircleShape)
                    .background(backgroundWhite)
                    .clickable(interactionSource = source, indication = null, onClick = onOk),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "确定",
                    color = brandBlue,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }
    }
}

/**
 * The caller's modifier comes first, so the alignment and padding it sets are kept, and size then
 * fixes the image at 24 dp.
 */
@Composable
private fun TvDirArrow(
    iconRes: Int,
    label: String,
    modifier: Modifier = Modifier,
) {
    Image(
        painter = painterResource(iconRes),
        contentDescription = label,
        modifier = modifier.size(24.dp),
        contentScale = ContentScale.Fit,
    )
}

/**
 * The row is a 56 dp pill, and a 28 dp corner radius, half its height, makes its ends fully round.
 * There is a 40 dp round tap target at each end. The vertical gap (56 − 40) / 2 = 8 dp matches the
 * 8 dp horizontal inset.
 */
@Composable
private fun TvChannelRow(
    onMinus: () -> Unit,
    onPlus: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .clip(RoundedCornerShape(28.dp))
            .background(backgroundWhite)
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each end button gets its own interaction source, so a press on one does not show up as a
        // press on the other.
        val minusSource = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .clickable(interactionSource = minusSource, indication = null, onClick = onMinus),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(R.drawable.ic_tv_channel_minus),
                contentDescription = "频道减",
                modifier = Modifier.size(20.dp),
                contentScale = ContentScale.Fit,
            )
        }
        // weight(1f) stretches the label over the leftover width, which pushes the plus button to
        // the far end even though the arrangement is Start.
        Text(
            text = "频道",
            modifier = Modifier.weight(1f),
            color = textSecondary,
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
        )
        val plusSource = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .clickable(interactionSource = plusSource, indication = null, onClick = onPlus),
            contentAlignment = Alignment.Center,
        ) {
            // This image is 20 dp inside the 40 dp circle, so the tap area extends 10 dp beyond
            // the icon on each side.
            Image(
                painter = painterResource(R.drawable.ic_tv_channel_plus),
                contentDescription = "频道加",
                modifier = Modifier.size(20.dp),
                contentScale = ContentScale.Fit,
            )
        }
    }
}
