/*
 * Builds the shared bottom area for AC screens. AcBottomBar is a full-width column: it paints a
 * background, moves clear of the system navigation bar, then pads the caller's content. AcMainBtn
 * is a full-width 52dp pill button in brandBlue, and AcScreenBottomBar places one inside the
 * other. acBottomSpace reuses the bar's bottom padding value, and acPagePad gives body padding.
 */
package com.lormetro.yaokongqi.ui.screen.ac

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.lormetro.yaokongqi.ui.theme.backgroundWhite
import com.lormetro.yaokongqi.ui.theme.brandBlue

/** 底区水平、顶部、底部内边距 */
private val bottomBarPadH = 16.dp
private val bottomBarPadTop = 12.dp
/**
 * acBottomSpace aliases this value, so changing it also changes the spacing pages read from
 * acBottomSpace.
 */
private val bottomBarPadBottom = 24.dp

/** 各业务页底部按钮等内容区与系统手势条之间的间距（建议固定使用，避免每页手改 dp） */
val acBottomSpace = bottomBarPadBottom

/**
 * 底区容器：[com.lormetro.yaokongqi.ui.theme.backgroundWhite]；水平 [bottomBarPadH]、顶距 [bottomBarPadTop]、底距 [bottomBarPadBottom]。
 * 单主按钮版式见 [AcScreenBottomBar]。
 */
@Composable
fun AcBottomBar(
    modifier: Modifier = Modifier,
    color: Color = backgroundWhite,
    /** 水平边距 */
    horizontalPadding: Dp = bottomBarPadH,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The background is applied before navigationBarsPadding, so the color reaches under the
    // navigation bar. The bottom gap is the bar inset plus 24dp.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(color)
            .navigationBarsPadding()
            .padding(horizontal = horizontalPadding)
            .padding(top = bottomBarPadTop, bottom = bottomBarPadBottom),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Children stack from the top and align to the start edge.
        content()
    }
}

/** 52dp 纯色药丸主按钮 [brandBlue] */
@Composable
fun AcMainBtn(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // A 26dp radius is half the 52dp height, which makes the ends fully round. Only containerColor
    // is overridden, so disabled colors come from the defaults.
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().height(52.dp),
        enabled = enabled,
        shape = RoundedCornerShape(26.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = brandBlue,
        ),
    ) { Text(text) }
}

/**
 * 底区容器 [AcBottomBar] + [AcMainBtn]。
 */
@Composable
fun AcScreenBottomBar(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    color: Color = backgroundWhite,
) {
    AcBottomBar(modifier = modifier, color = color) {
        // The caller's modifier goes to the bar, not the button.
        AcMainBtn(text, onClick, enabled = enabled)
    }
}

/** 正文区统一水平内边距 */
fun acPagePad() = PaddingValues(horizontal = 16.dp, vertical = 12.dp)
