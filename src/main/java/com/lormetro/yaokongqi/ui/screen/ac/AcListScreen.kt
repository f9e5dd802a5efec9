/*
 * Shows the saved air-conditioner remotes from the repository's device flow and lets the user
 * open, add or delete them. AcListScreen picks an empty-state layout or a lazy list depending on
 * whether the list is empty. A local editing flag switches every row between opening its control
 * screen and showing a delete icon. Both add buttons call setupViewModel.clear(), then
 * onForwardNavigation(), then navigate to AcRoutes.ROOM, in that order. Deletion calls
 * repository.removeDevice directly, and the list redraws when the flow emits the new value.
 */
package com.lormetro.yaokongqi.ui.screen.ac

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
import com.lormetro.yaokongqi.data.model.AcDevice
import com.lormetro.yaokongqi.data.repository.AcDeviceRepository
import com.lormetro.yaokongqi.ui.theme.BackgroundWhite
import com.lormetro.yaokongqi.ui.theme.BrandBlue
import com.lormetro.yaokongqi.ui.theme.CardGray
import com.lormetro.yaokongqi.ui.theme.PrimaryRed
import com.lormetro.yaokongqi.ui.theme.TextPrimary
import com.lormetro.yaokongqi.ui.theme.TextSecondary
import com.lormetro.yaokongqi.ui.theme.TextTertiary
import com.lormetro.yaokongqi.widget.CommonTitleView

@Composable
fun AcListScreen(
    navController: NavHostController,
    repository: AcDeviceRepository,
    setupViewModel: AcSetupViewModel,
    onForwardNavigation: () -> Unit,
    onBack: () -> Unit,
) {
    // Collection is tied to the lifecycle, so the flow is only collected while the screen is at
    // least started; each new list recomposes the screen.
    val devices by repository.devices.collectAsStateWithLifecycle()
    // Held with plain remember, so it falls back to false whenever this screen leaves composition
    // or the activity is recreated.
    var editing by remember { mutableStateOf(false) }
    CommonTitleView(
        title = "空调遥控器",
        onBack = onBack,
        actionText = if (devices.isNotEmpty()) {
            // The label shows the action the tap will take: "取消" while editing, "编辑" otherwise.
            if (editing) "取消" else "编辑"
        } else {
            // When the list is empty, both actionText and onAction are null, so the title bar gets
            // no edit action.
            null
        },
        backgroundColor = BackgroundWhite,
        actionTextColor = if (editing) PrimaryRed else BrandBlue,
        onAction = if (devices.isNotEmpty()) {
            { editing = !editing }
        } else {
            null
        },
        bottomBar = {
            if (devices.isNotEmpty()) {
                // The bottom add button appears only when devices exist, because the empty state
                // draws its own add button.
                AcBottomBar {
                    AcMainBtn("添加设备", onClick = {
                        setupViewModel.clear()
                        onForwardNavigation()
                        navController.navigate(AcRoutes.ROOM)
                    })
                }
            }
        },
    ) { innerPadding ->
        if (devices.isEmpty()) {
            // Padding from the title scaffold goes in through the modifier, so the empty layout
            // stays clear of the title and bottom areas.
            AcListEmpty(
                onAdd = {
                    setupViewModel.clear()
                    onForwardNavigation()
                    navController.navigate(AcRoutes.ROOM)
                },
                modifier = Modifier.padding(innerPadding),
            )
        } else {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .background(BackgroundWhite),
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Rows are keyed by device id, so a deletion removes the right row and keeps the
                // others' state; a repeated id makes LazyColumn throw.
                items(devices, key = { it.id }) { device ->
                    AcDeviceListItem(
                        device = device,
                        editing = editing,
                        onClick = {
                            if (!editing) {
                                // Taps on a row do nothing while editing, so tapping near the
                                // delete icon cannot open the control screen.
                                onForwardNavigation()
                                navController.navigate(AcRoutes.control(device.id))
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
private fun AcListEmpty(
    onAdd: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(BackgroundWhite)
            .navigationBarsPadding()
            .padding(horizontal = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The 0.28 and 1 weights share the free height; with 640dp free, about 140dp goes above
        // the image and 500dp goes above the button, which pushes the button to the bottom.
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
            "暂无设备",
            color = TextTertiary,
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.weight(1f))
        // Runs the same clear-then-navigate callback as the bottom-bar button in AcListScreen.
        AcMainBtn("添加设备", onClick = onAdd)
        Spacer(Modifier.height(acBottomSpace))
    }
}

@Composable
fun AcDeviceListItem(
    device: AcDevice,
    editing: Boolean,
    onClick: () -> Unit,
    onDelete: () -> Unit,
) {
    // With indication = null the row gives no ripple or press highlight; the remembered source
    // only collects the row's interactions.
    val interaction = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(CardGray)
            .clickable(interactionSource = interaction, indication = null, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(R.drawable.img_kongtiao),
            contentDescription = device.name,
            modifier = Modifier
                .size(56.dp)
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop,
        )
        // weight(1f) gives the name all the width left after the image and icon, so the icon
        // always sits at the row's end.
        Text(
            text = device.name,
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 12.dp),
            color = TextPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )
        if (editing) {
            // The delete icon has its own clickable inside the row's clickable, and the inner one
            // handles the tap, so onDelete runs instead of the row's onClick. This source is
            // remembered inside the if, so it is dropped when editing ends.
            val del = remember { MutableInteractionSource() }
            Icon(
                Icons.Default.Delete,
                "删除",
                modifier = Modifier
                    .size(24.dp)
                    .clickable(interactionSource = del, indication = null, onClick = onDelete),
                tint = PrimaryRed,
            )
        } else {
            // A decorative chevron with a null description, so accessibility services skip it.
            Icon(
                Icons.AutoMirrored.Filled.KeyboardArrowRight,
                null,
                modifier = Modifier.size(24.dp),
                tint = TextSecondary,
            )
        }
    }
}
