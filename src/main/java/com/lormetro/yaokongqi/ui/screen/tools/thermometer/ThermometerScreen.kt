/*
 * Shows a live temperature reading as a thermometer gauge with a text value below it. The screen
 * collects the view model's temperature flow, starts the model when it enters composition and
 * stops it when it leaves. The classic ThermometerView is embedded through AndroidView: it is
 * configured once when created, then animated to each new reading. Both the system back gesture
 * and the top bar's back button call onBack.
 */
package com.lormetro.yaokongqi.ui.screen.tools.thermometer

import android.graphics.Color
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.lormetro.yaokongqi.ui.system.SystemBarAppearance
import com.lormetro.yaokongqi.widget.ThermometerView

/**
 * These colors are shared by the scaffold, the top bar and the gauge's background so they render
 * as one surface; the gauge needs an ARGB int, so it gets a converted copy.
 */
private val PageBackground = androidx.compose.ui.graphics.Color(0xFF000000)
private val PrimaryText = androidx.compose.ui.graphics.Color(0xFFFFFFFF)

/**
 * CenterAlignedTopAppBar and TopAppBarDefaults are experimental Material3 APIs, so this opt-in is
 * required to compile.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThermometerScreen(
    onBack: () -> Unit,
    model: ThermometerViewModel = viewModel(),
) {
    // Collection follows the lifecycle, so updates pause while the screen is not at least started
    // instead of running in the background.
    val temperature by model.temperatureC.collectAsStateWithLifecycle()
    // A null reading, for example before the first value arrives, is drawn as 0f so the gauge
    // always has a number.
    val temperatureValue = temperature ?: 0f

    SystemBarAppearance(false)

    // This routes the system back action to the same callback as the top bar arrow.
    BackHandler(onBack = onBack)
    // Keying on Unit runs start once per entry into composition rather than on every
    // recomposition, and onDispose pairs it with stop when the screen leaves.
    DisposableEffect(Unit) {
        model.start()
        onDispose {
            model.stop()
        }
    }

    Scaffold(
        containerColor = PageBackground,
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text(text = "体温计", color = PrimaryText) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
                            contentDescription = "返回",
                            tint = PrimaryText,
                        )
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = PageBackground,
                ),
            )
        },
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The factory runs only when the view is first created, so the scale, colors and
            // starting value are fixed there. Later readings reach the view through update, which
            // reapplies the value and animates toward it each time the screen recomposes.
            AndroidView(
                factory = { context ->
                    ThermometerView.ThermometerBuilder(context)
                        .setViewBg(PageBackground.toArgb())
                        .setMinScaleValue(ThermometerViewModel.MIN_TEMPERATURE_C)
                        .setMaxScaleValue(ThermometerViewModel.MAX_TEMPERATURE_C)
                        .setCurScaleValue(temperatureValue)
                        .setMaxLineWidth(110F)
                        .setMidLineWidth(80F)
                        .setMinLineWidth(60F)
                        .setScaleTextSize(26F)
                        .setUnitTextColor(Color.parseColor("#AAAAAA"))
                        .setScaleTextColor(Color.parseColor("#CCCCCC"))
                        .setMaxScaleLineColor(Color.parseColor("#888888"))
                        .setMidScaleLineColor(Color.parseColor("#555555"))
                        .setMinScaleLineColor(Color.parseColor("#444444"))
                        .setThermometerShadowBg(Color.parseColor("#333333"))
                        .builder()
                },
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 8.dp),
                update = { view ->
                    view.setValueAndStartAnim(temperatureValue)
                },
            )

            // This text is read from the model during composition rather than from collected
            // state, so it refreshes only when a recomposition happens, such as after a
            // temperature change.
            Text(
                text = model.getTemperatureText(),
                color = PrimaryText,
                fontSize = 28.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(bottom = 24.dp),
            )
        }
    }
}
