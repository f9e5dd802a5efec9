/*
 * Shows a black flashlight page with one large round power button whose colours follow the on
 * state collected from FlashlightViewModel. A tap does nothing when the view model reports no
 * flash. Otherwise the camera permission is checked, and the torch is toggled either at once or
 * after the runtime request is granted. While that request is pending, a tip banner is laid over
 * the top of the screen, and leaving the screen switches the torch off.
 */
package com.lormetro.yaokongqi.ui.screen.tools.flashlight

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PowerSettingsNew
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lormetro.yaokongqi.ui.components.CameraPermissionTipBanner
import com.lormetro.yaokongqi.ui.system.SystemBarAppearance

// 背景：黑色
private val FlashlightBackground = Color.Black
// 外圈环：深蓝灰
private val FlashlightRingColor = Color(0xFF1A233E)
// 按钮渐变 - 灭
private val FlashlightButtonTop = Color(0xFF4A9AEF)
/**
 * The off gradient runs from the lighter top colour to the darker bottom colour, and the on pair
 * below does the same with brighter blues.
 */
private val FlashlightButtonBottom = Color(0xFF2563C7)

// 按钮渐变 - 亮
private val FlashlightButtonOnTop = Color(0xFF69B1FF)
private val FlashlightButtonOnBottom = Color(0xFF1677FF)


@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FlashlightScreen(
    onBack: () -> Unit,
    viewModel: FlashlightViewModel = viewModel()
) {
    // The collection follows the lifecycle, and state.value is read inside the button call, so the
    // button recomposes on each change of isOn.
    val state = viewModel.isOn.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // Set to true just before the permission dialog is launched and cleared in the result
    // callback, whether or not the permission was granted.
    var showCameraTip by remember { mutableStateOf(false) }
    SystemBarAppearance(false)
    BackHandler(onBack = onBack)
    // When permission is granted, the callback performs the toggle the user tapped for, so one tap
    // is enough; on denial the torch stays as it was.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { granted ->
        showCameraTip = false
        if (granted) {
            viewModel.toggle()
        }
    }

    // Checked again on every tap rather than cached, so a permission changed in system settings is
    // picked up on the next tap.
    fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun requestCameraPermission() {
        // The banner is shown before launching, so it appears alongside the system permission
        // dialog.
        showCameraTip = true
        launcher.launch(Manifest.permission.CAMERA)
    }

    // With the key Unit, the effect starts once when the screen enters composition; onDispose runs
    // when the screen leaves composition, so the torch does not stay lit after navigating away.
    DisposableEffect(Unit) {
        onDispose {
            viewModel.turnOff()
        }
    }
    // The outer Box holds the Scaffold and the banner; the banner is drawn after the Scaffold, so
    // it sits on top of the app bar area.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Scaffold(
            topBar = {
                CenterAlignedTopAppBar(
                    title = FlashlightScreenSlots.flashlightTitle,
                    navigationIcon = {
                        IconButton(onClick = onBack) {
                            FlashlightScreenSlots.backIcon()

                        }
                    },
                    colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                        containerColor = FlashlightBackground
                    )
                )
            },
            containerColor = FlashlightBackground
        ) { innerPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                contentAlignment = Alignment.Center
            ) {
                FlashlightPowerButton(
                    isOn = state.value,
                    onClick = {
                        if (!viewModel.hasFlash) {
                            // Without a flash unit, the tap is dropped before the permission
                            // check, so no permission is ever requested on such devices.
                            return@FlashlightPowerButton
                        }
                        if (hasCameraPermission()) {
                            viewModel.toggle()
                        } else {
                            requestCameraPermission()
                        }
                    }
                )
            }
        }
        if (showCameraTip) {
            CameraPermissionTipBanner(
                modifier = Modifier.align(Alignment.TopCenter)
            )
        }
    }
}

@Composable
private fun FlashlightPowerButton(
    isOn: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The 280dp ring and the 220dp button inside it leave a 30dp band of ring colour on each side
    // of the button.
    Box(
        modifier = modifier.size(280.dp),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .size(280.dp)
                .shadow(24.dp, CircleShape, clip = false)
                .clip(CircleShape)
                .background(FlashlightRingColor)
        )

        // The source is remembered across recompositions; with indication null there is no ripple,
        // so the gradient change is the only visual feedback for a tap.
        val interactionSource = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .size(220.dp)
                .shadow(12.dp, CircleShape, clip = false)
                .clip(CircleShape)
                .background(
                    Brush.verticalGradient(
                        if (isOn) {
                            listOf(FlashlightButtonOnTop, FlashlightButtonOnBottom)
                        } else {
                            listOf(FlashlightButtonTop, FlashlightButtonBottom)
                        }
                    )
                )
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onClick
                ),
            contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = Icons.Default.PowerSettingsNew,
                contentDescription = if (isOn) "关闭手电筒" else "打开手电筒",
                modifier = Modifier.size(72.dp),
                tint = Color.White
            )
        }
    }
}
