/*
 * Shows a full-screen sound level meter. It reads decibel values from DecibelViewModel as
 * lifecycle-aware state and draws each one both as a number and on a DecibelGaugeView hosted
 * through AndroidView. On entry it makes one startup decision: if the device cannot record it
 * shows a dialog that exits, if microphone permission is already held it starts the model, and
 * otherwise it shows a rationale dialog before asking for RECORD_AUDIO. Leaving composition calls
 * stop on the model, and declining either dialog goes back through onBack.
 */
package com.lormetro.yaokongqi.ui.screen.tools.decibel

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lormetro.yaokongqi.ui.components.LocationPermissionRationaleDialog
import com.lormetro.yaokongqi.ui.components.LocationPermissionTipBanner
import com.lormetro.yaokongqi.ui.system.SystemBarAppearance
import com.lormetro.yaokongqi.widget.DecibelGaugeView

/**
 * One rationale text is shared by the rationale dialog and the top banner, so both say the same
 * thing.
 */
private const val AUDIO_PERMISSION_RATIONALE =
    "APP申请麦克风权限，用于测量环境噪音分贝"

private val DecibelBackground = Color.Black
/**
 * Used for the title, the back icon tint and the numeric reading.
 */
val PrimaryText = Color.White
private val WarningText = Color(0xFFFFAA44)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DecibelScreen(
    onBack: () -> Unit,
    model: DecibelViewModel = viewModel()
) {
    val decibel by model.decibel.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // These flags are held with remember, not rememberSaveable, so they reset if the composable is
    // recreated, for example after a configuration change.
    val showRationaleDialog = remember { mutableStateOf(false) }
    val showPermissionBanner = remember { mutableStateOf(false) }
    val permissionChecked = remember { mutableStateOf(false) }
    val showUnavailableDialog = remember { mutableStateOf(false) }

    // The banner is hidden whatever the user answers. On a denial nothing is started, and the
    // screen stays on the meter without a live reading.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        showPermissionBanner.value = false
        if (granted) {
            model.start()
        }
    }

    // Keyed on Unit, so this runs once each time the screen enters composition. permissionChecked
    // keeps the decision from being made twice. canRecord is tested first, so a device that cannot
    // record never gets a permission prompt.
    LaunchedEffect(Unit) {
        if (!permissionChecked.value) {
            permissionChecked.value = true
            when {
                !model.canRecord -> showUnavailableDialog.value = true
                hasAudioPermission(context) -> model.start()
                else -> showRationaleDialog.value = true
            }
        }
    }

    SystemBarAppearance(false)
    BackHandler(onBack = onBack)

    // Pairs with the start calls made at startup and in the launcher callback. Recording stops
    // whenever the screen leaves composition, whether through back navigation or any other exit.
    DisposableEffect(Unit) {
        onDispose { model.stop() }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Scaffold(
            topBar = {
                CenterAlignedTopAppBar(
                    title = { Text("分贝仪", color = PrimaryText, fontWeight = FontWeight.Bold) },
                    navigationIcon = {
                        IconButton(onClick = onBack) {
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = "返回",
                                tint = PrimaryText
                            )
                        }
                    },
                    colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                        containerColor = DecibelBackground
                    )
                )
            },
            containerColor = DecibelBackground
        ) { innerPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding),
                contentAlignment = Alignment.Center
            ) {
                // canRecord is read on every recomposition. When it is false, only this warning is
                // laid out, and the unavailable dialog set at startup appears on top of it.
                if (!model.canRecord) {
                    Text(
                        text = "本设备不支持麦克风录音，无法使用分贝仪",
                        modifier = Modifier.padding(horizontal = 32.dp),
                        color = WarningText,
                        fontSize = 15.sp
                    )
                } else {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // toInt truncates toward zero, so a reading of 57.9 shows as 57.
                        Text(
                            text = "${decibel.toInt()}",
                            color = PrimaryText,
                            fontSize = 48.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = "dB",
                            color = Color(0xB3FFFFFF),
                            fontSize = 16.sp
                        )
                        Spacer(modifier = Modifier.height(28.dp))
                        // The factory runs once and fixes the gauge range from the DecibelMeter
                        // bounds. The update block runs on each recomposition, so every new
                        // decibel value is pushed into the existing view instead of building a new
                        // one.
                        AndroidView(
                            factory = { ctx ->
                                DecibelGaugeView(ctx).apply {
                                    setDecibelRange(DecibelMeter.MIN_DB, DecibelMeter.MAX_DB)
                                }
                            },
                            update = { view ->
                                view.setDecibel(decibel)
                            },
                            modifier = Modifier
                                .fillMaxWidth(0.88f)
                                .padding(horizontal = 28.dp)
                                .aspectRatio(1.35f)
                        )
                    }
                }
            }
        }

        // Drawn after the Scaffold inside the same Box, so it overlays the top of the screen. It
        // is visible only between confirming the rationale and getting the permission result.
        if (showPermissionBanner.value) {
            LocationPermissionTipBanner(
                modifier = Modifier.align(Alignment.TopCenter),
                message = AUDIO_PERMISSION_RATIONALE
            )
        }
    }

    if (showRationaleDialog.value) {
        // Confirm hides the dialog and shows the banner before launching the system prompt, so the
        // explanation stays on screen while the prompt is open. Dismiss leaves the screen
        // altogether.
        LocationPermissionRationaleDialog(
            onConfirm = {
                showRationaleDialog.value = false
                showPermissionBanner.value = true
                launcher.launch(Manifest.permission.RECORD_AUDIO)
            },
            onDismiss = {
                showRationaleDialog.value = false
                onBack()
            },
            title = "申请麦克风权限",
            message = AUDIO_PERMISSION_RATIONALE
        )
    }

    if (showUnavailableDialog.value) {
        // Tapping outside the dialog and pressing the button both close it and navigate back, so
        // the user cannot stay on a meter that cannot record.
        AlertDialog(
            onDismissRequest = {
                showUnavailableDialog.value = false
                onBack()
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        showUnavailableDialog.value = false
                        onBack()
                    }
                ) {
                    Text("返回")
                }
            },
            title = { Text("无法使用") },
            text = { Text("本设备不支持麦克风录音，无法使用分贝仪功能") }
        )
    }
}

/**
 * Checked only during the one-time startup decision. A permission granted later from system
 * settings is not noticed until the screen is entered again.
 */
private fun hasAudioPermission(context: Context): Boolean {
    return ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.RECORD_AUDIO
    ) == PackageManager.PERMISSION_GRANTED
}
