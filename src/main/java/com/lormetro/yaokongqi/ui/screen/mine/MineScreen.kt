/*
 * Renders the "Mine" tab as a gradient background with an app header on top and a card of menu
 * rows below it. MineScreen reads the display version once, builds the menu list from it, and
 * hands each row a click callback. A row tap passes its item id to handleMineMenuClick, which
 * dispatches on that id string. The ids in the built list must therefore match the string cases in
 * that dispatcher.
 */
package com.lormetro.yaokongqi.ui.screen.mine

import android.content.Context
import android.content.Intent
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
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.hjq.toast.Toaster
import com.lormetro.yaokongqi.R
import com.lormetro.yaokongqi.ui.MineAct
import com.lormetro.yaokongqi.ui.activity.WebActivity
import com.lormetro.yaokongqi.ui.components.MineMenuCardContainer
import com.lormetro.yaokongqi.ui.theme.backgroundWhite
import com.lormetro.yaokongqi.ui.theme.mineHeaderStart
import com.lormetro.yaokongqi.ui.theme.textPrimary
import com.lormetro.yaokongqi.ui.theme.textTertiary
import com.lormetro.yaokongqi.util.AppVersionUtil
import com.lormetro.yaokongqi.util.CacheUtil
import com.lormetro.yaokongqi.util.PermissionSettingUtils

/**
 * Compose 我的页：顶部应用图标与名称，下方菜单卡片。
 *
 * - 大部分项直接 start [com.lormetro.yaokongqi.ui.MineAct]（type 0/1/2/3），不经过 [onNavigate]。
 * - 设置：走 [PermissionSettingUtils.goAppDetailSetting] 打开系统应用详情，不触发路由。
 * - 「版本更新」：始终提示「当前已是最新版本」；版本号来自 [AppVersionUtil.displayVersion]。
 */
@Composable
fun MineScreen(
    onNavigate: (String) -> Unit = {},
) {
    // `remember` without keys computes the version and the menu list on first composition and
    // keeps them across recompositions. A version change during this composition would not be
    // reflected.
    val context = LocalContext.current
    val appVersion = remember { AppVersionUtil.displayVersion(context) }
    val menuDataList = remember { buildMineMenuItems(appVersion) }

    // The vertical gradient runs from the theme header color, through a light blue, to white. It
    // fills the whole screen behind both the header and the card.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        mineHeaderStart,
                        Color(0xFFEEF5FF),
                        backgroundWhite,
                    ),
                )
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
        ) {
            MineHeader(modifier = Modifier.fillMaxWidth())
            // The two padding calls add up. The result is 16dp left and right, 4dp on top and 16dp
            // on the bottom. The click lambda is remembered with context and onNavigate as keys,
            // so it stays the same object across recompositions until one of them changes. That
            // lets MineMenuCard's per-row `remember` reuse each row's lambda.
            MineMenuCard(
                list = menuDataList,
                // 顶部 4，底部 16
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 0.dp)  // 水平 16dp，顶/底 0
                    .padding(start = 0.dp, top = 4.dp, end = 0.dp, bottom = 16.dp),
                onClick = remember(context, onNavigate) {
                    { item ->
                        handleMineMenuClick(
                            menuId = item.id,
                            context = context,
                            onNavigate = onNavigate
                        )
                    }
                },
            )
        }
    }
}

/**
 * Dispatches a tapped item's id to its action. Any id not listed falls into `else` and does
 * nothing, so a misspelled id silently does nothing.
 */
private fun handleMineMenuClick(
    menuId: String,
    context: Context,
    @Suppress("UNUSED_PARAMETER") onNavigate: (String) -> Unit,
) {
    when (menuId) {
        "version_update" -> Toaster.show("当前已是最新版本")
        // 使用协议：WebActivity + TitleWeb "customerService"
        "user_agreement" -> {
            // The user agreement and the privacy policy both open WebActivity. They differ only in
            // the value of the "TitleWeb" extra.
            context.startActivity(
                Intent(context, WebActivity::class.java)
                    .putExtra("TitleWeb", "customerService")
            )
        }

        "privacy_policy" -> {
            context.startActivity(
                Intent(context, WebActivity::class.java)
                    .putExtra("TitleWeb", "privacyService")
            )
        }

        "privacy_center" -> {
            // MineAct.start is given an integer type per item: privacy center 3, feedback 1,
            // complaint 2, about 0.
            MineAct.start(3)
        }

        "feedback" -> MineAct.start(1)
        "complain" -> MineAct.start(2)
        "about" -> MineAct.start(0)
        "clear_cache" -> {
            // The value returned by clearAppCache is passed through formatSizeKb, and the result
            // is appended to the toast text.
            val cleared = CacheUtil.clearAppCache(context)
            Toaster.show("已清理缓存${CacheUtil.formatSizeKb(cleared)}")
        }

        // 打开系统应用详情设置
        "setting" -> PermissionSettingUtils.goAppDetailSetting(context)

        else -> {}
    }
}

/**
 * Shows the 72dp logo with 16dp rounded corners, and the bold app title beneath it.
 */
@Composable
private fun MineHeader(
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center,   // 子项整体居中
    ) {
        // `statusBarsPadding` comes before `padding(top = 24.dp)`. So the 24dp is measured from
        // the bottom edge of the status bar, not from the screen top. `spacedBy(12.dp)` puts a
        // 12dp gap between the logo and the title.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(top = 24.dp, bottom = 28.dp),  // 内容距状态栏底 24dp，底部再留区
            verticalArrangement = Arrangement.spacedBy(12.dp),  // logo 与文案之间略距
            horizontalAlignment = Alignment.CenterHorizontally, // 让 Image 与 Text 在本列中水平居中
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_logo),
                contentDescription = "应用图标",
                modifier = Modifier
                    .size(72.dp)
                    .clip(RoundedCornerShape(16.dp)),
            )
            Text(
                text = "通用万能遥控器一键版",
                color = textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/**
 * Wraps the rows in MineMenuCardContainer. Each row gets its own lambda that binds its item.
 */
@Composable
private fun MineMenuCard(
    list: List<MineMenuItem>,
    modifier: Modifier = Modifier,
    onClick: (MineMenuItem) -> Unit = {},
) {
    MineMenuCardContainer(modifier = modifier) {
        // Rows are emitted in list order, so menu order is whatever order the list was built in.
        // An empty list leaves only the container.
        list.forEach { item ->
            val itemRowClick = remember(onClick, item) { { onClick(item) } }
            MineMenuRow(
                item = item,
                onClick = itemRowClick,
            )
        }
    }
}

@Composable
private fun MineMenuRow(
    item: MineMenuItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // `indication = null` turns off the ripple, so a tap shows no visual feedback. The interaction
    // source is remembered per row instance.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 菜单项左侧图标
        Image(
            painter = painterResource(id = item.iconRes),
            contentDescription = item.title,
            modifier = Modifier.size(22.dp),
        )
        // `weight(1f)` makes the title take all leftover width. This pushes the optional value
        // text and the arrow to the right edge.
        Text(
            text = item.title,
            modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp),
            color = textPrimary,
            fontSize = 16.sp,
        )
        // The value text appears only when it is non-null and not blank. For example, "" or "  "
        // hides it, while a version string shows it.
        if (!item.valueText.isNullOrBlank()) {
            Text(
                text = item.valueText,
                color = textTertiary,
                fontSize = 14.sp,
                modifier = Modifier.padding(end = 4.dp),
            )
        }
        // The auto-mirrored arrow flips direction in right-to-left layouts.
        Icon(
            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,   // 装饰方向提示
            modifier = Modifier.size(20.dp),
            tint = textTertiary,
        )
    }
}
