/*
 * Renders the air-conditioner pairing test, where the user taps a test key on screen and says
 * whether the unit responded. All displayed values come from AcSetupViewModel's state flow. Key
 * taps and the "否" answer go back to the view model as calls, while "是" leaves the screen. On step
 * 0 it shows either a plain power key or, when showChangeModel is set, a key between arrows that
 * step through the brand's remote models. Later steps show the mode key plus a yes/no bar, and
 * answering yes runs onForwardNavigation and then opens the config route.
 */
package com.lormetro.yaokongqi.ui.screen.ac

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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.lormetro.yaokongqi.data.model.RemoteModelRepository
import com.lormetro.yaokongqi.ui.theme.backgroundWhite
import com.lormetro.yaokongqi.ui.theme.brandBlue
import com.lormetro.yaokongqi.ui.theme.brandBlueLight
import com.lormetro.yaokongqi.ui.theme.primaryRed
import com.lormetro.yaokongqi.ui.theme.textPrimary
import com.lormetro.yaokongqi.ui.theme.textSecondary
import com.lormetro.yaokongqi.widget.CommonTitleView

/**
 * Shared by the power and mode icons so both keys draw at the same size inside the 88 dp circle.
 */
private val PairTestIconSize = 56.dp

@Composable
fun AcPairTestScreen(
  navController: NavHostController,
  viewModel: AcSetupViewModel,
  onForwardNavigation: () -> Unit,
  onBack: () -> Unit,
) {
  // Lifecycle-aware collection stops reading the flow while the screen is below STARTED, and each
  // new state recomposes the whole screen.
  val state by viewModel.state.collectAsStateWithLifecycle()
  val testStep = state.testStep
  val modelNo = state.modelNo
  val showChangeModel = state.showChangeModel
  val brand = state.brand
  // Total models for the chosen brand, used as the denominator of the status text and as the upper
  // bound for the next-model arrow; when no brand is set, the id passed falls back to an empty
  // string.
  val modelCount = RemoteModelRepository.modelCount("ac", brand?.id.orEmpty())
  // Step 0 tests the power key; later steps test the mode key.
  val isPowerModelTest = testStep == 0

  // Keyed on Unit, so resetTest runs once each time this screen enters composition, not on every
  // state change.
  LaunchedEffect(Unit) {
    viewModel.resetTest()
  }

  CommonTitleView(
    title = "添加遥控器",
    onBack = onBack,
    bottomBar = {
      if (!isPowerModelTest) {
        // The yes/no bar appears only from step 1 onward; on step 0 the screen offers just the key
        // to press.
        AcBottomBar {
          Text(
            text = "设备有响应吗？",
            modifier = Modifier
              .fillMaxWidth()
              .padding(bottom = 12.dp),
            color = brandBlue,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
          )
          Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top,
          ) {
            // "否" keeps this screen and only notifies the view model, while "是" calls
            // onForwardNavigation first and then pushes the config route, so the caller's hook
            // runs before navigation.
            AcYesNoBtn("否", Modifier.weight(1f)) { viewModel.onNoAnswer() }
            AcYesNoBtn("是", Modifier.weight(1f)) {
              onForwardNavigation()
              navController.navigate(AcRoutes.CONFIG)
            }
          }
        }
      }
    },
  ) { innerPadding ->
    Column(
      modifier = Modifier
        .fillMaxSize()
        .padding(innerPadding)
        .padding(horizontal = 24.dp),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Text(
        text = "将手机顶部对准空调1.5米范围内，点击下方按钮，确认是否响应？",
        modifier = Modifier.padding(top = 24.dp),
        color = textPrimary,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        lineHeight = 26.sp,
      )

      // Example: on step 0 with showChangeModel set, modelNo 3 and modelCount 12, the text reads
      // "正在尝试遥控器型号 3/12" in red; in every other case the neutral prompt is shown in the secondary
      // colour.
      val statusText = if (isPowerModelTest && showChangeModel) {
        "正在尝试遥控器型号 $modelNo/$modelCount"
      } else {
        "请测试按键"
      }
      Text(
        text = statusText,
        modifier = Modifier.padding(top = 32.dp, bottom = 24.dp),
        color = if (isPowerModelTest && showChangeModel) primaryRed else textSecondary,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
        lineHeight = 22.sp,
      )

      // Three cases by step and flag: power with model switching, plain power key, and mode key.
      // In both power cases tapping the key calls nextTestStep.
      if (isPowerModelTest && showChangeModel) {
        // modelNo is treated as 1-based: at modelNo 1 the left arrow is disabled, and when modelNo
        // equals modelCount the right arrow is disabled, so 1 of 1 disables both. Here the key
        // shows a text label instead of the power icon.
        AcTestWithModel(
          text = "电源",
          canPrev = modelNo > 1,
          canNext = modelNo < modelCount,
          onPrev = { viewModel.prevModel() },
          onNext = { viewModel.nextModel() },
          onBoxClick = { viewModel.nextTestStep() },
          content = { Text("电源", color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Medium) },
        )
      } else if (isPowerModelTest) {
        AcTestBtn(
          text = "电源",
          onClick = { viewModel.nextTestStep() },
          content = { Icon(imageVector = AcPowerIcon, contentDescription = "电源", modifier = Modifier.size(PairTestIconSize), tint = brandBlue) },
        )
      } else {
        AcTestBtn(
          text = "模式",
          onClick = {},
          content = { Icon(imageVector = AcModeIcon, contentDescription = "模式", modifier = Modifier.size(PairTestIconSize), tint = brandBlue) },
        )
      }
    }
  }
}

/**
 * Lays out the previous arrow, the tappable key circle with its caption, and the next arrow in a
 * full-width row pushed to both edges; each of the three forwards to its own callback.
 */
@Composable
private fun AcTestWithModel(
  text: String,
  canPrev: Boolean,
  canNext: Boolean,
  onPrev: () -> Unit,
  onNext: () -> Unit,
  onBoxClick: () -> Unit,
  content: @Composable () -> Unit,
) {
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .padding(vertical = 24.dp),
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.CenterVertically,
  ) {
    AcModelBtn(
      enabled = canPrev,
      onClick = onPrev,
      icon = Icons.AutoMirrored.Filled.KeyboardArrowLeft,
      contentDescription = "上一个型号",
    )
    Column(
      horizontalAlignment = Alignment.CenterHorizontally,
      verticalArrangement = Arrangement.Top,
    ) {
      // indication = null removes the press ripple, so a tap gives no visual feedback of its own.
      Box(
        modifier = Modifier
          .size(88.dp)
          .clip(CircleShape)
          .background(backgroundWhite)
          .clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = onBoxClick,
          ),
        contentAlignment = Alignment.Center,
      ) {
        content()
      }
      Text(
        text = text,
        modifier = Modifier.padding(top = 16.dp),
        color = textPrimary,
        fontSize = 16.sp,
      )
    }
    AcModelBtn(
      enabled = canNext,
      onClick = onNext,
      icon = Icons.AutoMirrored.Filled.KeyboardArrowRight,
      contentDescription = "下一个型号",
    )
  }
}

@Composable
private fun AcModelBtn(
  enabled: Boolean,
  onClick: () -> Unit,
  icon: ImageVector,
  contentDescription: String,
) {
  // Disabled arrows keep their colours at 45% alpha rather than switching to grey, and the
  // clickable below is also disabled, so taps on them do nothing.
  val bg = if (enabled) brandBlueLight else brandBlueLight.copy(alpha = 0.45f)
  val tint = if (enabled) brandBlue else brandBlue.copy(alpha = 0.45f)
  Box(
    modifier = Modifier
      .size(44.dp)
      .clip(CircleShape)
      .background(bg)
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
      modifier = Modifier.size(28.dp),
      tint = tint,
    )
  }
}

/**
 * Same 88 dp circle and caption as AcTestWithModel, but centred alone in a column with no model
 * arrows.
 */
@Composable
private fun AcTestBtn(
  text: String,
  onClick: () -> Unit,
  content: @Composable () -> Unit,
) {
  Column(
    modifier = Modifier
      .fillMaxWidth()
      .padding(vertical = 24.dp),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.CenterHorizontally,
  ) {
    Box(
      modifier = Modifier
        .size(88.dp)
        .clip(CircleShape)
        .background(backgroundWhite)
        .clickable(
          interactionSource = remember { MutableInteractionSource() },
          indication = null,
          onClick = onClick,
        ),
      contentAlignment = Alignment.Center,
    ) {
      content()
    }
    Text(
      text = text,
      modifier = Modifier.padding(top = 16.dp),
      color = textPrimary,
      fontSize = 16.sp,
    )
  }
}

@Composable
private fun AcYesNoBtn(
  text: String,
  modifier: Modifier = Modifier,
  onClick: () -> Unit,
) {
  // The caller's modifier comes first, so the weight from the Row applies before clipping; padding
  // sits after clickable, so the vertical padding is part of the tappable pill area.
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
