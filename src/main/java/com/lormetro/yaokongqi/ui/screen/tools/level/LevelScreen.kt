/*
 * Shows a bubble spirit level driven by the view model's reading flow, with a black top bar and
 * background. While on screen the composable starts the view model's sensor updates and stops them
 * on dispose. It passes the display rotation to the view model and refreshes it on each layout
 * change. Each new reading is fed into a LevelBubbleView hosted through AndroidView, and a single
 * haptic confirm fires when the reading becomes level. Without an accelerometer the screen shows a
 * warning text and a dialog whose button leaves the screen.
 */
package com.lormetro.yaokongqi.ui.screen.tools.level

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lormetro.yaokongqi.ui.screen.tools.compass.displayRotationFromSurface
import com.lormetro.yaokongqi.ui.system.SystemBarAppearance
import com.lormetro.yaokongqi.widget.LevelBubbleView

private val LevelBackground = Color.Black
internal val PrimaryText = Color.White
private val WarningText = Color(0xFFFFAA44)

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LevelScreen(
    onBack: () -> Unit,
    viewModel: LevelViewModel = viewModel()
) {
    // Collection pauses while the lifecycle is below STARTED. Each new reading recomposes the
    // screen, which re-runs the AndroidView update block below.
    val reading by viewModel.reading.collectAsStateWithLifecycle()
    val view = LocalView.current
    var showSensorDialog by remember { mutableStateOf(false) }
    // Holds the previous isLevel value so the haptic fires only on a false-to-true transition, not
    // on every recomposition that sees a level reading.
    var wasLevel by remember { mutableStateOf(false) }

    SystemBarAppearance(false)
    BackHandler(onBack = onBack)

    // Keyed on Unit, so the sensor check runs once per entry into composition rather than on each
    // recomposition.
    LaunchedEffect(Unit) {
        if (!viewModel.hasAccelerometer) showSensorDialog = true
    }

    // Re-runs only when isLevel flips. For example, false→true vibrates once and sets wasLevel to
    // true. A later true→false only clears wasLevel, so the next return to level vibrates again.
    LaunchedEffect(reading.isLevel) {
        if (reading.isLevel && !wasLevel) {
            view.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
        }
        wasLevel = reading.isLevel
    }

    DisposableEffect(view) {
        fun syncDisplayRotation() {
            // view.display is null while the view is detached, so the raw rotation falls back to 0
            // before it is converted.
            viewModel.setDisplayRotation(displayRotationFromSurface(view.display?.rotation ?: 0))
        }

        // The first sync runs immediately so the view model has a rotation before any layout pass.
        // The listener then catches rotations that re-lay out the view.
        syncDisplayRotation()
        val listener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            syncDisplayRotation()
        }
        view.addOnLayoutChangeListener(listener)
        // Removing the listener on dispose keeps the view from calling into this effect after the
        // screen leaves composition.
        onDispose { view.removeOnLayoutChangeListener(listener) }
    }

    DisposableEffect(Unit) {
        // Updates start only when the sensor exists, but stop is called on dispose in either case.
        if (viewModel.hasAccelerometer) {
            viewModel.start()
        }
        onDispose { viewModel.stop() }
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Scaffold(
            topBar = {
                CenterAlignedTopAppBar(
                    title = LevelScreenSlots.levelTitle,
                    navigationIcon = {
                        IconButton(onClick = onBack) {
                            LevelScreenSlots.backIcon()
                        }
                    },
                    colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                        containerColor = LevelBackground
                    )
                )
            },
            containerColor = LevelBackground
        ) { innerPadding ->
            Column(
                modifier = Modifier.fillMaxSize().padding(innerPadding),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                if (viewModel.hasAccelerometer) {
                    // The factory builds the view once. The update block runs on each
                    // recomposition and pushes the latest offsets and level flag into that same
                    // view. The view takes 82% of the width and is kept square.
                    AndroidView(
                        factory = { context -> LevelBubbleView(context) },
                        modifier = Modifier.fillMaxWidth(0.82f).aspectRatio(1f),
                        update = { levelView ->
                            levelView.updateReading(
                                reading.bubbleOffsetX,
                                reading.bubbleOffsetY,
                                reading.isLevel
                            )
                        }
                    )
                } else {
                    Text(
                        text = "本设备不支持加速度传感器，无法使用水平仪",
                        modifier = Modifier.padding(horizontal = 32.dp),
                        color = WarningText,
                        fontSize = 15.sp
                    )
                }

            }
        }
    }

    if (showSensorDialog) {
        // Dismissing outside the buttons only hides the dialog and leaves the warning text on
        // screen. The confirm button also calls onBack.
        AlertDialog(
            onDismissRequest = { showSensorDialog = false },
            title = { Text("无法使用水平仪") },
            text = { Text("未检测到加速度传感器，水平仪功能不可用。") },
            confirmButton = {
                TextButton(onClick = {
                    showSensorDialog = false
                    onBack()
                }) { Text("返回") }
            }
        )
    }
}
