/*
 * Shows the air-conditioner setup step where the user names the remote and saves it. The name
 * lives in the view model's state: the screen reads it, sends each edit back through setName, and
 * asks the view model for a default name whenever the room or brand changes while the field is
 * blank. Saving builds a device through the view model with the repository's id generator, then
 * runs an interstitial ad flow. Only in that flow's callback is the device stored, the setup state
 * cleared and the control screen opened.
 */
package com.lormetro.yaokongqi.ui.screen.ac

import android.app.Activity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import com.hjq.toast.Toaster
import com.lormetro.yaokongqi.R
import com.lormetro.yaokongqi.ads.NoteZsUtils
import com.lormetro.yaokongqi.data.repository.AcDeviceRepository
import com.lormetro.yaokongqi.ui.theme.backgroundWhite
import com.lormetro.yaokongqi.ui.theme.pageBackground
import com.lormetro.yaokongqi.ui.theme.textPrimary
import com.lormetro.yaokongqi.widget.CommonTitleView

@Composable
fun AcConfigScreen(
    navController: NavHostController,
    repository: AcDeviceRepository,
    viewModel: AcSetupViewModel,
    onForwardNavigation: () -> Unit,
    onBack: () -> Unit,
) {
    // Each new state emission recomposes the screen, and collection pauses while the lifecycle is
    // below STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // This value is read again on every recomposition, so the save click and the text field both
    // see the latest name.
    val name = state.name
    val context = LocalContext.current

    // The effect restarts whenever the room id or brand id changes, for example when the brand
    // goes from null to a chosen one. A default is filled only when the name is blank, so a name
    // the user typed is kept.
    LaunchedEffect(state.room.id, state.brand?.id) {
        if (name.isBlank()) viewModel.fillDefaultName()
    }

    CommonTitleView(
        title = "配置遥控器信息",
        onBack = onBack,
        backgroundColor = pageBackground,

        bottomBar = {
            AcBottomBar(color = pageBackground) {
                AcMainBtn(
                    text = "保存",
                    onClick = {
                        if (name.isBlank()) {
                            // The blank check also rejects names made only of spaces, such as "
                            // ".
                            Toaster.show("请输入遥控器名称")
                            // Returning here means no device is built and the ad flow never
                            // starts.
                            return@AcMainBtn
                        }
                        val entity = viewModel.toDevice { repository.createId() } ?: return@AcMainBtn
                        // The device is saved only after the interstitial ad flow finishes
                        NoteZsUtils.loadingInterstitialAdOpenRewardsSP(context as Activity) {
                            // Storing happens only inside the ad callback, so no device is added
                            // if that callback never runs.
                            repository.addDevice(entity)
                            // Clearing comes after the entity was built, so the saved device keeps
                            // the name and selections it was created with.
                            viewModel.clear()
                            navController.navigate(AcRoutes.control(entity.id)) {
                                // With inclusive = false, every destination above the list route
                                // is removed but the list stays, so going back from the control
                                // screen returns to the list.
                                popUpTo(AcRoutes.LIST) { inclusive = false }
                            }
                        }
                    },
                )
            }
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(16.dp))
            
            // 图片区域
            Image(
                painter = painterResource(R.drawable.img_ac_config),
                contentDescription = null,
                modifier = Modifier.height(72.dp),
                contentScale = ContentScale.Fit,
            )
            
            Spacer(Modifier.height(20.dp))
            
            // 输入框区域
            Text(
                text = "遥控器名称",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp),
                color = textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
            
            // The field only shows the view model's name, so each keystroke must go through
            // setName before it appears.
            OutlinedTextField(
                value = name,
                onValueChange = viewModel::setName,
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = backgroundWhite,
                    unfocusedContainerColor = backgroundWhite,
                    disabledContainerColor = backgroundWhite,
                    focusedBorderColor = Color.Transparent,
                    unfocusedBorderColor = Color.Transparent,
                    disabledBorderColor = Color.Transparent,
                ),
            )
        }
    }
}
