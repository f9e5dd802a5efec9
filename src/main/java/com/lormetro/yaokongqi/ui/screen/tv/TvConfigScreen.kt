/*
 * Renders the form where the user names a new TV-style remote and saves it. The name lives in the
 * view model's state, collected with lifecycle awareness; an effect fills a default name when it
 * is blank, and the text field writes each edit back through setName. Saving checks the name,
 * builds a device from the view model, and only inside the interstitial-ad callback adds it to the
 * repository, clears the setup state and navigates to its control screen.
 */
package com.lormetro.yaokongqi.ui.screen.tv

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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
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
import com.lormetro.yaokongqi.ads.NoteZsUtils
import com.lormetro.yaokongqi.data.repository.TvDeviceRepository
import com.lormetro.yaokongqi.ui.screen.ac.AcBottomBar
import com.lormetro.yaokongqi.ui.screen.ac.AcMainBtn
import com.lormetro.yaokongqi.ui.theme.BackgroundWhite
import com.lormetro.yaokongqi.ui.theme.PageBackground
import com.lormetro.yaokongqi.ui.theme.TextPrimary
import com.lormetro.yaokongqi.widget.CommonTitleView

/**
 * The config supplies both the default name label and the image shown above the name field.
 */
@Composable
fun TvConfigScreen(
    navController: NavHostController,
    repository: TvDeviceRepository,
    viewModel: TvSetupViewModel,
    config: MediaRemoteConfig,
    onForwardNavigation: () -> Unit,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    val state by viewModel.state.collectAsStateWithLifecycle()
    // This is the name from the current recomposition; the save lambda captures it, so validation
    // sees the latest value the UI has drawn.
    val name = state.name
    // The effect reruns when the room id, brand id (null when no brand is set) or label changes,
    // but it only fills a blank name, so a name the user typed is kept.
    LaunchedEffect(state.room.id, state.brand?.id, config.nameLabel) {
        if (name.isBlank()) viewModel.fillDefaultName(config.nameLabel)
    }
    CommonTitleView(
        "配置遥控器信息",
        onBack,
        backgroundColor = PageBackground,
        bottomBar = {
            AcBottomBar(color = PageBackground) {
                AcMainBtn("保存", {
                    // isBlank rejects both an empty name and one of only spaces, such as "  ",
                    // showing a toast and saving nothing.
                    if (name.isBlank()) {
                        Toaster.show("请输入遥控器名称")
                        return@AcMainBtn
                    }
                    // Id creation is passed to toDevice as a lambda; a null result ends the click
                    // silently, with no toast.
                    val device = viewModel.toDevice({ repository.createId() }, config.nameLabel) ?: return@AcMainBtn
                    // This requires the composition's context to be an Activity; the repository
                    // write and navigation wait until the helper runs this callback.
                    NoteZsUtils.loadingInterstitialAdOpenRewardsSP(context as Activity) {
                        repository.addDevice(device)
                        // Setup state is cleared only after the device is stored, so the next
                        // setup starts from an empty form.
                        viewModel.clear()
                        navController.navigate(TvRoutes.control(device.id)) {
                            // Screens above the list are removed from the back stack, so pressing
                            // back on the control screen returns to the list rather than to this
                            // form.
                            popUpTo(TvRoutes.LIST) { inclusive = false }
                        }
                    }
                })
            }
        },
    ) { inner ->
        Column(
            modifier = Modifier.fillMaxSize().padding(inner).padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(Modifier.height(16.dp))
            Image(
                painter = painterResource(config.imageRes),
                contentDescription = null,
                modifier = Modifier.height(72.dp),
                contentScale = ContentScale.Fit,
            )
            Spacer(Modifier.height(20.dp))
            Text(
                "遥控器名称",
                color = TextPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier.fillMaxWidth().padding(bottom = 10.dp),
            )
            // The field shows the state value and sends each keystroke to setName, so the state
            // flow is the only holder of the name.
            OutlinedTextField(
                value = name,
                onValueChange = viewModel::setName,
                singleLine = true,
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = BackgroundWhite,
                    unfocusedContainerColor = BackgroundWhite,
                    disabledContainerColor = BackgroundWhite,
                    focusedBorderColor = Color.Transparent,
                    unfocusedBorderColor = Color.Transparent,
                    disabledBorderColor = Color.Transparent,
                ),
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
