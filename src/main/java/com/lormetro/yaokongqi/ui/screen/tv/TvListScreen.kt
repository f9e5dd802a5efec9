/*
 * Shows a media remote's device list from the repository's device flow: an empty placeholder with
 * an add button when there are no devices, or a lazy list of cards with a bottom add button. One
 * editing flag, held in TvListScreen, sets the title action's text and colour and is passed to
 * every card, where it swaps the arrow for a delete icon and stops the card from opening. Adding
 * clears the setup view model, calls onForwardNavigation, then navigates to the room route.
 * Opening a card calls onForwardNavigation and then navigates to that device's control route.
 */
package com.lormetro.yaokongqi.ui.screen.tv

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.lormetro.yaokongqi.R
import com.lormetro.yaokongqi.data.model.TvDevice
import com.lormetro.yaokongqi.data.repository.TvDeviceRepository
import com.lormetro.yaokongqi.ui.screen.ac.AcBottomBar
import com.lormetro.yaokongqi.ui.screen.ac.AcMainBtn
import com.lormetro.yaokongqi.ui.screen.ac.acBottomSpace
import com.lormetro.yaokongqi.ui.theme.backgroundWhite
import com.lormetro.yaokongqi.ui.theme.brandBlue
import com.lormetro.yaokongqi.ui.theme.cardGray
import com.lormetro.yaokongqi.ui.theme.primaryRed
import com.lormetro.yaokongqi.ui.theme.textPrimary
import com.lormetro.yaokongqi.ui.theme.textSecondary
import com.lormetro.yaokongqi.ui.theme.textTertiary
import com.lormetro.yaokongqi.widget.CommonTitleView

@Composable
fun TvListScreen(
    navController: NavHostController,
    repository: TvDeviceRepository,
    setupViewModel: TvSetupViewModel,
    config: MediaRemoteConfig,
    onForwardNavigation: () -> Unit,
    onBack: () -> Unit,
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so the
    // list redraws from whatever the repository's flow currently holds; a removeDevice call shows
    // up here only through that flow.
    val devices by repository.devices.collectAsStateWithLifecycle()
    // Held with remember, not rememberSaveable, so edit mode is not kept across configuration
    // changes or when the screen leaves composition.
    var editing by remember { mutableStateOf(false) }
    // Shared by the empty-state button and the bottom bar; clear() runs before any navigation, so
    // whatever it resets is reset before the room route opens.
    val onAddDevice = {
        setupViewModel.clear()
        onForwardNavigation()
        navController.navigate(TvRoutes.ROOM)
    }

    // The action and bottom bar exist only for a non-empty list. For example, with two devices and
    // editing false, the title shows "编辑" in brandBlue; tapping it sets editing to true and the
    // title shows "取消" in primaryRed.
    CommonTitleView(
        title = config.title,
        onBack = onBack,
        actionText = if (devices.isNotEmpty()) if (editing) "取消" else "编辑" else null,
        actionTextColor = if (editing) primaryRed else brandBlue,
        onAction = if (devices.isNotEmpty()) {
            { editing = !editing }
        } else {
            null
        },
        backgroundColor = backgroundWhite,
        bottomBar = {
            if (devices.isNotEmpty()) {
                // In the empty state the bottom bar is blank and TvListEmpty supplies the add
                // button, so only one add button is on screen at a time.
                AcBottomBar {
                    AcMainBtn("添加设备", onClick = onAddDevice)
                }
            }
        },
    ) { inner ->
        if (devices.isEmpty()) {
            TvListEmpty(
                onAddDevice = onAddDevice,
                modifier = Modifier.padding(inner),
            )
        } else {
            // The scaffold's inner padding is applied first, and then 16 dp side and 8 dp
            // top/bottom content padding, with 12 dp between cards.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(inner)
                    .background(backgroundWhite),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Rows are keyed by device id, so ids must be unique, because LazyColumn throws on
                // a duplicate key. The key also keeps each row's remembered interaction sources
                // with the same device when another device is removed.
                items(devices, key = { it.id }) { device ->
                    TvListItem(
                        config = config,
                        device = device,
                        editing = editing,
                        onClick = {
                            // Opening a device is ignored while in edit mode
                            if (!editing) {
                                // As on the add path, onForwardNavigation runs before navigate.
                                onForwardNavigation()
                                navController.navigate(TvRoutes.control(device.id))
                            }
                        },
                        onDelete = { repository.removeDevice(device.id) },
                    )
                }
            }
        }
    }
}

@Composable
private fun TvListEmpty(
    onAddDevice: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The weights split the height left after the fixed items. The 0.28 above the image and the 1
    // below the label place the image about 0.28/1.28, roughly 22%, of the free space down and
    // push the button toward the bottom.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(backgroundWhite)
            .navigationBarsPadding()
            .padding(horizontal = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.weight(0.28f))
        Image(
            painter = painterResource(R.drawable.img_ac_empty),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            contentScale = ContentScale.Fit,
        )
        Spacer(Modifier.height(20.dp))
        Text(
            text = "暂无设备",
            color = textTertiary,
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.weight(1f))
        AcMainBtn(
            text = "添加设备",
            onClick = onAddDevice,
        )
        // navigationBarsPadding on the column already adds the system bar inset, and this gap adds
        // acBottomSpace below the button on top of it.
        Spacer(Modifier.height(acBottomSpace))
    }
}

@Composable
private fun TvListItem(
    config: MediaRemoteConfig,
    device: TvDevice,
    editing: Boolean,
    onClick: () -> Unit,
    onDelete: () -> Unit,
) {
    // indication = null means a tap on the card shows no ripple. The card's click still fires in
    // edit mode, where the caller's onClick ignores it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(cardGray)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            )
            .padding(horizontal = 12.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Every card uses the same config.imageRes; only the name differs between devices.
        Image(
            painter = painterResource(config.imageRes),
            contentDescription = device.name,
            modifier = Modifier
                .size(72.dp, 48.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(backgroundWhite),
            contentScale = ContentScale.Fit,
        )
        // weight(1f) gives the name all the width left beside the 72 dp image and the 24 dp icon,
        // so a long name wraps instead of pushing the icon out of the row.
        Text(
            text = device.name,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 12.dp),
            color = textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )
        if (editing) {
            // The icon's own clickable sits inside the card's clickable and consumes the tap, so
            // deleting does not also run the card's onClick. onDelete is called straight away on
            // tap.
            Icon(
                Icons.Default.Delete,
                contentDescription = "删除",
                modifier = Modifier
                    .size(24.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onDelete,
                    ),
                tint = primaryRed,
            )
        } else {
            // The arrow is only decorative, so it has no content description and no click handler
            // of its own.
            Icon(
                Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = textSecondary,
            )
        }
    }
}
