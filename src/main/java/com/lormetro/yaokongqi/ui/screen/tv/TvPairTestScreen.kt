/*
 * Shows the pairing test step of adding a TV-type remote: it reads the setup state from
 * TvSetupViewModel, shows a tip and a large test button, and, when the view model asks for it,
 * arrows to step through the brand's remote models. A tap on the test button calls nextTestStep;
 * once testStep reaches 1 the button stops acting and a bottom bar asks whether the device
 * responded. "No" hands control back to the view model through onNoAnswer, and "Yes" runs
 * onForwardNavigation and then opens TvRoutes.CONFIG. The test is reset once when the screen
 * enters composition, and the private composables below only draw buttons and report clicks.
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.lormetro.yaokongqi.R
import com.lormetro.yaokongqi.data.model.RemoteModelRepository
import com.lormetro.yaokongqi.ui.screen.ac.AcBottomBar
import com.lormetro.yaokongqi.ui.theme.brandBlue
import com.lormetro.yaokongqi.ui.theme.brandBlueLight
import com.lormetro.yaokongqi.ui.theme.primaryRed
import com.lormetro.yaokongqi.ui.theme.textPrimary
import com.lormetro.yaokongqi.ui.theme.textSecondary
import com.lormetro.yaokongqi.widget.CommonTitleView

/**
 * Shared by the volume and power icons in both test button variants, so the two layouts render the
 * icon at the same size.
 */
private val PairTestIconSize = 56.dp

/**
 * Holds no state of its own: every value comes from viewModel.state, and every change goes back to
 * the view model through its methods, so it redraws whenever that state changes.
 */
@Composable
fun TvPairTestScreen(
    navController: NavHostController,
    viewModel: TvSetupViewModel,
    config: MediaRemoteConfig,
    onForwardNavigation: () -> Unit,
    onBack: () -> Unit,
) {
    // Collection follows the lifecycle, so state updates are not collected while the screen is
    // below the started state; each new value triggers recomposition.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val testStep = state.testStep
    val modelNo = state.modelNo
    val showChangeModel = state.showChangeModel
    val brand = state.brand
    val deviceKind = state.deviceKind
    // The count of models for this device kind and brand, recomputed on each recomposition; with
    // no brand selected an empty id is passed. It is the upper bound for the model counter and the
    // next arrow.
    val total = RemoteModelRepository.modelCount(deviceKind, brand?.id.orEmpty())

    // The Unit key makes this run once when the screen enters composition, not on every
    // recomposition, so a state change does not reset the test a second time.
    LaunchedEffect(Unit) {
        viewModel.resetTest()
    }

    CommonTitleView(
        title = "添加遥控器",
        onBack = onBack,
        bottomBar = {
            if (testStep >= 1) {
                AcBottomBar {
                    Text(
                        text = "设备有响应吗？",
                        color = brandBlue,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 12.dp),
                    )
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // What "No" does next (for example showing the model arrows) is left to
                        // onNoAnswer and the state it emits.
                        TvYesNoBtn(text = "否", modifier = Modifier.weight(1f)) {
                            viewModel.onNoAnswer()
                        }
                        TvYesNoBtn(text = "是", modifier = Modifier.weight(1f)) {
                            // The caller's hook runs before the navigation to the config route, so
                            // it sees the screen before it leaves.
                            onForwardNavigation()
                            navController.navigate(TvRoutes.CONFIG)
                        }
                    }
                }
            }
        },
    ) { contentPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(contentPadding)
                .padding(horizontal = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = config.testTip,
                color = textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                lineHeight = 26.sp,
                modifier = Modifier.padding(top = 24.dp),
            )

            // At step 0 with model switching shown, the tip reads "trying remote model" plus a
            // counter, e.g. modelNo 3 and total 12 give 3/12; in every other case it asks the user
            // to test the key.
            val tipText = if (testStep < 1) {
                if (showChangeModel) "正在尝试遥控器型号 $modelNo/$total" else "请测试按键"
            } else {
                "请测试按键"
            }
            // Only the model counter case is colored red, and the same condition as the tip text
            // decides it.
            Text(
                text = tipText,
                color = if (testStep < 1 && showChangeModel) primaryRed else textSecondary,
                fontSize = 14.sp,
                textAlign = TextAlign.Center,
                lineHeight = 22.sp,
                modifier = Modifier.padding(top = 32.dp, bottom = 24.dp),
            )

            // A null powerOn counts as true, so volume is the default; power shows only when
            // powerOn is false and the test has not started. Example: powerOn=false at step 0
            // gives the power icon, and after the step advances the volume icon.
            val volumeMode = (state.powerOn ?: true) || testStep >= 1
            if (testStep < 1) {
                if (showChangeModel) {
                    // These keep the arrows inside 1..total. Example: modelNo 1 with total 5
                    // disables prev and enables next, and a total of 0 disables next.
                    val canPrev = modelNo > 1
                    val canNext = modelNo < total
                    TvTestWithModel(
                        volumeMode = volumeMode,
                        canPrev = canPrev,
                        canNext = canNext,
                        onPrev = viewModel::prevModel,
                        onNext = viewModel::nextModel,
                        onTest = viewModel::nextTestStep,
                    )
                } else {
                    // Without model switching there are no arrows, only the test button, which
                    // still advances the step.
                    TvTestBtn(volumeMode = volumeMode, onClick = viewModel::nextTestStep)
                }
            } else {
                // After the test, the button stays on screen for display only; its click does
                // nothing, and the answer is given through the bottom bar.
                TvTestBtn(volumeMode = volumeMode, onClick = {})
            }
        }
    }
}

/**
 * Puts the prev arrow, the test button with its label, and the next arrow in one row spread across
 * the width; the arrows call the view model's prevModel and nextModel, and the centre button calls
 * onTest.
 */
@Composable
private fun TvTestWithModel(
    volumeMode: Boolean,
    canPrev: Boolean,
    canNext: Boolean,
    onPrev: () -> Unit,
    onNext: () -> Unit,
    onTest: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        TvModelBtn(enabled = canPrev, onClick = onPrev, icon = Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = "上一个型号")
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Box(contentAlignment = Alignment.Center) {
                // A 200dp circular hit area with no ripple (indication is null); the images inside
                // give the only visual feedback.
                Box(
                    modifier = Modifier
                        .size(200.dp)
                        .clip(CircleShape)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onTest,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // Volume mode draws a full-size background image under the volume icon; power
                    // mode draws the power icon alone.
                    if (volumeMode) {
                        Image(
                            painter = painterResource(R.mipmap.ic_volume_bg),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Fit,
                        )
                        Image(
                            painter = painterResource(R.mipmap.ic_volume),
                            contentDescription = "音量+",
                            modifier = Modifier.size(PairTestIconSize),
                            contentScale = ContentScale.Fit,
                        )
                    } else {
                        Image(
                            painter = painterResource(R.drawable.ic_ac_power_off),
                            contentDescription = "电源",
                            modifier = Modifier.size(PairTestIconSize),
                            contentScale = ContentScale.Fit,
                        )
                    }
                }
            }
            // The label under the button follows the same volumeMode choice as the icon, so text
            // and image always match.
            Text(
                text = if (volumeMode) "音量+" else "电源",
                color = textSecondary,
                fontSize = 16.sp,
                modifier = Modifier.padding(top = 16.dp),
            )
        }
        TvModelBtn(enabled = canNext, onClick = onNext, icon = Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = "下一个型号")
    }
}

/**
 * A 44dp round arrow button; when disabled, its background and tint drop to 45% alpha and
 * clickable is disabled, so onClick is never called.
 */
@Composable
private fun TvModelBtn(
    enabled: Boolean,
    onClick: () -> Unit,
    icon: ImageVector,
    contentDescription: String,
) {
    Box(
        modifier = Modifier
            .size(44.dp)
            .clip(CircleShape)
            .background(if (enabled) brandBlueLight else brandBlueLight.copy(alpha = 0.45f))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = enabled,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            tint = if (enabled) brandBlue else brandBlue.copy(alpha = 0.45f),
            modifier = Modifier.size(28.dp),
        )
    }
}

/**
 * The same circular test button and label as the centre of TvTestWithModel, without the model
 * arrows, used when no model switching is shown or after the test step.
 */
@Composable
private fun TvTestBtn(
    volumeMode: Boolean,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(contentAlignment = Alignment.Center) {
            Box(
                modifier = Modifier
                    .size(200.dp)
                    .clip(CircleShape)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onClick,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                if (volumeMode) {
                    Image(
                        painter = painterResource(R.mipmap.ic_volume_bg),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Fit,
                    )
                    Image(
                        painter = painterResource(R.mipmap.ic_volume),
                        contentDescription = "音量+",
                        modifier = Modifier.size(PairTestIconSize),
                        contentScale = ContentScale.Fit,
                    )
                } else {
                    Image(
                        painter = painterResource(R.drawable.ic_ac_power_off),
                        contentDescription = "电源",
                        modifier = Modifier.size(PairTestIconSize),
                        contentScale = ContentScale.Fit,
                    )
                }
            }
        }
        Text(
            text = if (volumeMode) "音量+" else "电源",
            color = textSecondary,
            fontSize = 16.sp,
            modifier = Modifier.padding(top = 16.dp),
        )
    }
}

/**
 * A pill-shaped answer button; the caller's modifier comes first in the chain, so the weight set
 * by the Row applies to the whole pill.
 */
@Composable
private fun TvYesNoBtn(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Padding is applied after clickable, so the padded area is part of the touch target, and clip
    // comes before background so the fill follows the rounded shape.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(26.dp))
            .background(brandBlueLight)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            )
            .padding(vertical = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = brandBlue,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}
