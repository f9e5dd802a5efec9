package com.lormetro.yaokongqi.ui.screen.ac

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.lormetro.yaokongqi.data.model.AcRoom
import com.lormetro.yaokongqi.data.model.acRoomList
import com.lormetro.yaokongqi.ui.theme.cardGray
import com.lormetro.yaokongqi.ui.theme.textPrimary
import com.lormetro.yaokongqi.widget.CommonTitleView

/** 添加空调第一步：选择房间，然后选品牌。 */
@Composable
fun AcRoomSelectScreen(
    navController: NavHostController,
    setupVm: AcSetupViewModel,
    onForwardNavigation: () -> Unit,
    onBack: () -> Unit,
) {
    CommonTitleView(title = "选择房间", onBack = onBack) { innerPadding ->
        AcRoomGrid(acRoomList, Modifier.padding(innerPadding)) { room ->
            setupVm.pickRoom(room)
            onForwardNavigation()
            navController.navigate(AcRoutes.BRAND)
        }
    }
}

/** 房间卡片两列网格（空调与电视共用）。 */
@Composable
fun AcRoomGrid(rooms: List<AcRoom>, modifier: Modifier = Modifier, onPick: (AcRoom) -> Unit) {
    Column(
        modifier = modifier.fillMaxSize().padding(PaddingValues(16.dp)),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        rooms.chunked(2).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                row.forEach { room ->
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .clip(RoundedCornerShape(12.dp))
                            .background(cardGray)
                            .clickable(remember { MutableInteractionSource() }, null) { onPick(room) }
                            .padding(vertical = 16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Image(painterResource(room.imageRes), contentDescription = null, modifier = Modifier.size(64.dp))
                        Spacer(Modifier.height(8.dp))
                        Text(room.name, color = textPrimary, fontSize = 16.sp)
                    }
                }
                if (row.size < 2) Spacer(Modifier.weight(1f))
            }
        }
    }
}
