package com.lormetro.yaokongqi.ui.screen.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lormetro.yaokongqi.ui.navigation.Screen
import com.lormetro.yaokongqi.ui.theme.backgroundWhite
import com.lormetro.yaokongqi.ui.theme.headerBlueEnd
import com.lormetro.yaokongqi.ui.theme.headerBlueStart
import com.lormetro.yaokongqi.ui.theme.pageBackground
import com.lormetro.yaokongqi.ui.theme.textPrimary

/** 遥控器类型 id → 二级路由 */
private val remoteRoutes = mapOf(
    "ac" to Screen.AcRemote.route,
    "tv" to Screen.TvRemote.route,
    "projector" to Screen.ProjectorRemote.route,
    "stb" to Screen.StbRemote.route,
)

/**
 * 「万能遥控器」页：深色顶部（自行让出状态栏）+ 遥控器类型网格，点击经 [onNavigate] 打开对应遥控器。
 */
@Composable
fun HomeScreen(onNavigate: (String) -> Unit) {
    Column(modifier = Modifier.fillMaxSize().background(pageBackground)) {
        Text(
            text = "万能遥控器",
            modifier = Modifier
                .fillMaxWidth()
                .background(Brush.linearGradient(listOf(headerBlueStart, headerBlueEnd)))
                .statusBarsPadding()
                .padding(horizontal = 16.dp, vertical = 20.dp),
            color = Color.White,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
        )
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            remoteDeviceLists.chunked(2).forEach { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    row.forEach { item ->
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .clip(RoundedCornerShape(12.dp))
                                .background(backgroundWhite)
                                .clickable { remoteRoutes[item.id]?.let(onNavigate) }
                                .padding(vertical = 20.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Image(painterResource(item.image), contentDescription = null, modifier = Modifier.size(56.dp))
                            Spacer(Modifier.height(8.dp))
                            Text(item.name, color = textPrimary, fontSize = 15.sp)
                        }
                    }
                }
            }
        }
    }
}
