/*
 * Shows a TV setup step that asks whether the TV is on right now. The image and question text come
 * from config, and two equal-width buttons sit in the bottom bar. A tap on either button writes a
 * Boolean to the shared TvSetupViewModel, calls the caller's forward callback, and then pushes
 * TvRoutes.PAIR. The back action goes straight to onBack through CommonTitleView.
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.lormetro.yaokongqi.ui.screen.ac.AcBottomBar
import com.lormetro.yaokongqi.ui.theme.brandBlue
import com.lormetro.yaokongqi.ui.theme.brandBlueLight
import com.lormetro.yaokongqi.ui.theme.textPrimary
import com.lormetro.yaokongqi.widget.CommonTitleView

/**
 * The screen keeps no state of its own. The view model holds the user's answer, and config
 * supplies only the display resources.
 */
@Composable
fun TvPowerCheckScreen(
    navController: NavHostController,
    viewModel: TvSetupViewModel,
    config: MediaRemoteConfig,
    onForwardNavigation: () -> Unit,
    onBack: () -> Unit,
) {
    CommonTitleView(
        title = "添加遥控器",
        onBack = onBack,
        bottomBar = {
            AcBottomBar {
                // Each button has weight(1f), so the row's width is split evenly between them
                // after the 12dp gap.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The first button reports the TV as off (false) and the second as on (true).
                    // Swapping their order would not change which value each one sends.
                    TvYesNoBtn(
                        text = "已关机",
                        modifier = Modifier.weight(1f),
                        onClick = { onSelect(viewModel, onForwardNavigation, navController, false) }
                    )
                    TvYesNoBtn(
                        text = "已开机",
                        modifier = Modifier.weight(1f),
                        onClick = { onSelect(viewModel, onForwardNavigation, navController, true) }
                    )
                }
            }
        },
        content = { innerPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .padding(horizontal = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(32.dp))

                // The image is limited to a 160dp-high box inset 32dp on each side.
                // ContentScale.Fit keeps its aspect ratio within that box. With a null
                // contentDescription, accessibility services treat the image as decoration.
                Image(
                    painter = painterResource(config.imageRes),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 32.dp)
                        .height(160.dp),
                    contentScale = ContentScale.Fit
                )

                Spacer(Modifier.height(40.dp))

                Text(
                    text = config.powerAsk,
                    color = textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
    )
}

// Stores the reported power state, then continues to the pairing screen.
private fun onSelect(model: TvSetupViewModel, onForwardNavigation: () -> Unit, controller: NavHostController, powerOn: Boolean) {
    // The answer is stored before any navigation, so the value is already set on the view model
    // when the pairing route opens.
    model.setPowerOn(powerOn)
    onForwardNavigation()
    // The caller's callback runs before navigate, so any work it does comes before the PAIR
    // destination is pushed.
    controller.navigate(TvRoutes.PAIR)

}

@Composable
private fun TvYesNoBtn(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The clip comes before background, so the fill is drawn with the rounded shape. The padding
    // comes after clickable, so the 14dp vertical padding is part of the tappable area.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(26.dp))
            .background(brandBlueLight)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
            .padding(vertical = 14.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = brandBlue,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
