/*
 * Renders the about page inside the shared sub-screen scaffold, with a rounded app icon, the app
 * name and a version string stacked in a top-aligned, horizontally centered column. The version
 * text is read from the current Android context on every composition and shown as the last line.
 */
package com.lormetro.yaokongqi.ui.screen.mine

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lormetro.yaokongqi.R
import com.lormetro.yaokongqi.ui.components.MineSubScreenScaffold
import com.lormetro.yaokongqi.ui.theme.textPrimary
import com.lormetro.yaokongqi.ui.theme.textTertiary
import com.lormetro.yaokongqi.util.AppVersionUtil

/**
 * 关于页：应用图标、名称、版本；
 * 版本号来自 [AppVersionUtil.displayVersion]。
 */
@Composable
fun AboutScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // Not wrapped in remember, so this lookup runs again on each recomposition of this screen.
    val version = AppVersionUtil.displayVersion(context)
    // innerPadding is applied before the extra 48dp top gap, so the content starts below the area
    // the scaffold reserves, plus that gap.
    MineSubScreenScaffold(title = "关于我们", onBack = onBack) { innerPadding ->
        Column(
            Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(top = 48.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Clip follows size, so the 16dp corner rounding applies to the 88dp icon bounds.
            Image(
                painter = painterResource(R.drawable.ic_logo),
                contentDescription = "应用图标",
                modifier = Modifier
                    .size(88.dp)
                    .clip(RoundedCornerShape(16.dp)),
            )
            // Spacers set the vertical rhythm: 20dp below the icon, then 8dp between name and
            // version.
            Spacer(Modifier.height(20.dp))
            Text("通用万能遥控器一键版", color = textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            Text(version, color = textTertiary, fontSize = 15.sp)
        }
    }
}
