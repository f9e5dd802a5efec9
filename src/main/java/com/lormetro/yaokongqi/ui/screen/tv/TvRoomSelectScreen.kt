package com.lormetro.yaokongqi.ui.screen.tv

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.lormetro.yaokongqi.data.model.tvRoomList
import com.lormetro.yaokongqi.ui.screen.ac.AcRoomGrid
import com.lormetro.yaokongqi.widget.CommonTitleView

/** 添加电视 / 投影仪 / 机顶盒第一步：选择房间，然后选品牌。 */
@Composable
fun TvRoomSelectScreen(
    navController: NavHostController,
    setupViewModel: TvSetupViewModel,
    config: MediaRemoteConfig,
    onForwardNavigation: () -> Unit,
    onBack: () -> Unit,
) {
    CommonTitleView(title = "选择房间", onBack = onBack) { innerPadding ->
        AcRoomGrid(tvRoomList, Modifier.padding(innerPadding)) { room ->
            setupViewModel.pickRoom(room)
            onForwardNavigation()
            navController.navigate(TvRoutes.BRAND)
        }
    }
}
