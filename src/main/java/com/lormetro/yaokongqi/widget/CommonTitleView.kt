/*
 * Wraps a screen in a Material 3 Scaffold with a centered top app bar, an optional bottom bar and
 * caller content. The back icon calls onBack, and a text action can appear on the right. The same
 * backgroundColor fills both the app bar container and the Scaffold, so the bar blends into the
 * page. The system back key is not handled here, because its handler is registered disabled, so
 * only the on-screen icon triggers onBack.
 */
package com.lormetro.yaokongqi.widget

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.lormetro.yaokongqi.ui.theme.backgroundWhite
import com.lormetro.yaokongqi.ui.theme.brandBlue
import com.lormetro.yaokongqi.ui.theme.textPrimary

/**
 * 通用标题页面容器
 *
 * - 统一标题栏样式（标题 18sp 加粗居中，左侧返回图标）
 * - [onBack]：返回按钮点击回调
 * - [backgroundColor]：整体背景色，默认白色
 * - [actionText]：可选右侧文字操作（如"保存"）；为 null 时不显示
 * - [actionTextColor]：右侧文字颜色
 * - [onAction]：右侧文字点击回调
 * - [bottomBar]：可选底部栏，内部已使用 [Scaffold]，外层不需要再包
 * - [content]：Scaffold 中心内容，参数为 Scaffold 提供的内边距
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommonTitleView(
    title: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    backgroundColor: Color = backgroundWhite,
    actionText: String? = null,
    actionTextColor: Color = brandBlue,
    onAction: (() -> Unit)? = null,
    bottomBar: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit,
) {
    // 系统返回键处理，当前未启用
    BackHandler(enabled = false, onBack = onBack)

    // Scaffold measures the top and bottom bars and passes the space they take as PaddingValues
    // into content. Content that ignores this padding draws underneath the bars.
    Scaffold(
        modifier = modifier,
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(
                        text = title,
                        color = textPrimary,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The AutoMirrored arrow flips in right-to-left layouts, so it always
                        // points toward the start edge.
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "返回",
                            tint = textPrimary,
                        )
                    }
                },
                actions = {
                    if (actionText != null && onAction != null) {
                        // The button needs both actionText and onAction to be non-null. Passing
                        // text with a null onAction leaves the actions slot empty rather than
                        // showing inert text.
                        TextButton(onClick = onAction) {
                            Text(
                                text = actionText,
                                color = actionTextColor,
                                fontSize = 16.sp,
                            )
                        }
                    }
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                    containerColor = backgroundColor,
                ),
            )
        },
        bottomBar = bottomBar,
        containerColor = backgroundColor,
        content = content,
    )
}
