/*
 * Shows a compass rose driven by the azimuth, sensor accuracy and location status flows of
 * CompassViewModel, on an always-black screen. The first time it composes, it checks for location
 * permission: if permission is held, it asks the model for a location; if not, it shows a
 * rationale dialog. Confirming that dialog launches the fine and coarse permission request and
 * shows a tip banner until the result arrives. A layout listener keeps the model's display
 * rotation in step with the view, and the model's sensor work starts when the screen enters
 * composition and stops when it leaves.
 */
package com.lormetro.yaokongqi.ui.screen.tools.compass

import android.view.View
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lormetro.yaokongqi.ui.components.LocationPermissionRationaleDialog
import com.lormetro.yaokongqi.ui.components.LocationPermissionTipBanner
import com.lormetro.yaokongqi.ui.system.SystemBarAppearance

/**
 * The dialog and the top banner share this text, so both show the same rationale.
 */
private const val COMPASS_LOCATION_PERMISSION_RATIONALE = "APP申请定位权限，用于指南针方向校准"

// 指南针背景始终为黑色
private val CompassBackground = Color.Black

/**
 * onBack serves both the system back gesture and the toolbar arrow, and the model defaults to the
 * ViewModel scoped to the current owner.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CompassScreen(
    onBack: () -> Unit,
    model: CompassViewModel = viewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so the values go stale in the
    // background instead of driving recomposition.
    val azimuth by model.azimuth.collectAsStateWithLifecycle()
    val sensorAccuracy by model.sensorAccuracy.collectAsStateWithLifecycle()
    val locationStatus by model.locationStatus.collectAsStateWithLifecycle()

    val view = LocalView.current
    var showRationaleDialog by remember { mutableStateOf(false) }
    var showPermissionBanner by remember { mutableStateOf(false) }
    // Plain remember is lost on activity recreation, so after a rotation this flag starts false
    // again and the permission check repeats.
    var permissionChecked by remember { mutableStateOf(false) }
    // Saveable, so an open sensor dialog stays open across recreation, unlike the permission flags
    // above.
    var showSensorDialog by rememberSaveable { mutableStateOf(false) }

    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
    ) { permissions ->
        showPermissionBanner = false
        // One grant is enough. If the user picks approximate location, fine is false and coarse is
        // true, so the result counts as granted.
        val granted = permissions.values.any { it }
        if (granted) model.onLocationPermissionGranted() else model.onLocationPermissionDenied()
    }

    LaunchedEffect(Unit) {
        // This guard skips the check when the flag is already set within the current remembered
        // state.
        if (permissionChecked) return@LaunchedEffect
        permissionChecked = true
        if (model.hasLocationPermission()) {
            model.requestLocation()
        } else {
            // The system prompt is not launched here; it waits until the user confirms the
            // rationale dialog.
            showRationaleDialog = true
        }
    }

    // Light status bar icons are chosen because the bar sits over the black compass background.
    SystemBarAppearance(darkStatusBarIcons = false)

    BackHandler(onBack = onBack)

    // 布局变化（如屏幕旋转）时同步显示方向
    DisposableEffect(view) {
        fun sync() {
            // display is null while the view is detached, so the rotation then falls back to 0
            // rather than throwing.
            val rotation = view.display?.rotation ?: 0
            model.setDisplayRotation(displayRotationFromSurface(rotation))
        }
        // This first call gives the model a rotation right away, before any layout change has
        // fired.
        sync()
        // Every layout pass, such as the one a rotation causes, calls sync again, and the nine
        // bounds arguments are ignored.
        val listener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> sync() }
        view.addOnLayoutChangeListener(listener)
        // The listener is removed when the view changes or the screen leaves, so it does not
        // outlive this composition.
        onDispose {
            view.removeOnLayoutChangeListener(listener)
        }
    }

    DisposableEffect(Unit) {
        // The sensor work is tied to composition: start runs once on entry and stop runs on
        // disposal.
        model.start()
        onDispose { model.stop() }
    }

    // The outer Box lets the permission banner overlay the Scaffold at the top center.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Scaffold(
            topBar = {
                CenterAlignedTopAppBar(
                    title = { Text("指南针") },
                    navigationIcon = {
                        IconButton(onClick = onBack) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回")
                        }
                    },
                    actions = {
                        IconButton(onClick = { showSensorDialog = true }) {
                            Icon(
                                painter = painterResource(id = sensorAccuracy.iconResId),
                                contentDescription = "传感器状态",
                                tint = if (sensorAccuracy.isWarning) {
                                    Color(0xFFFF5252)
                                } else {
                                    Color.White.copy(alpha = 0.9f)
                                },
                            )
                        }
                    },
                    colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = CompassBackground, titleContentColor = Color.White, navigationIconContentColor = Color.White),
                )
            },
            containerColor = CompassBackground,
        ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                // hasCompass is read as a plain property, not a flow, and it picks between the
                // rose and a fallback message.
                if (model.hasCompass) {
                    CompassRose(
                        azimuth = azimuth,
                        modifier = Modifier
                            .padding(horizontal = 40.dp, vertical = 24.dp)
                            .fillMaxWidth()
                            .aspectRatio(1f),
                    )
                } else {
                    Text(
                        text = "当前设备不支持指南针",
                        color = Color.White.copy(alpha = 0.7f),
                        fontSize = 16.sp,
                    )
                }
            }

            // The GPS north label is useful only alongside a rose, so it shares the same
            // condition.
            if (model.hasCompass) {
                GpsNorthLabel(
                    locationStatus = locationStatus,
                    modifier = Modifier.padding(bottom = 20.dp),
                )
            }
        }
    }

        // The banner is shown from the moment the rationale is confirmed until the launcher
        // callback clears it when the permission result arrives.
        if (showPermissionBanner) {
            LocationPermissionTipBanner(
                modifier = Modifier.align(Alignment.TopCenter),
                message = COMPASS_LOCATION_PERMISSION_RATIONALE,
            )
        }
    }

    if (showRationaleDialog) {
        LocationPermissionRationaleDialog(
            onConfirm = {
                showRationaleDialog = false
                showPermissionBanner = true
                launcher.launch(
                    arrayOf(
                        android.Manifest.permission.ACCESS_FINE_LOCATION,
                        android.Manifest.permission.ACCESS_COARSE_LOCATION,
                    ),
                )
            },
            onDismiss = {
                showRationaleDialog = false
                model.onLocationPermissionDenied()
            },
            message = COMPASS_LOCATION_PERMISSION_RATIONALE,
        )
    }

    // The dialog receives the live sensorAccuracy, so its content recomposes as accuracy changes
    // while it is open.
    if (showSensorDialog) {
        SensorStatusDialog(
            sensorAccuracy = sensorAccuracy,
            onDismiss = { showSensorDialog = false },
        )
    }
}
