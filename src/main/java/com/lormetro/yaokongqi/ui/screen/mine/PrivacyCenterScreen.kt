package com.lormetro.yaokongqi.ui.screen.mine

import android.app.Activity
import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.blankj.utilcode.util.SPUtils
import com.lormetro.yaokongqi.ui.components.MineMenuCardContainer
import com.lormetro.yaokongqi.ui.components.MineSubScreenScaffold
import com.lormetro.yaokongqi.ui.theme.textPrimary
import com.lormetro.yaokongqi.ui.theme.textTertiary

/** 隐私中心（Compose 版 PrivacyCenterFrag）：两份清单与撤销隐私协议授权。 */
@Composable
fun PrivacyCenterScreen(onBack: () -> Unit, onNavigate: (title: String, assetFile: String) -> Unit) {
    val context = LocalContext.current
    var confirming by remember { mutableStateOf(false) }
    MineSubScreenScaffold(title = "隐私中心", onBack = onBack) { innerPadding ->
        MineMenuCardContainer(Modifier.padding(innerPadding).padding(16.dp).fillMaxWidth()) {
            PrivacyRow("个人信息收集清单") { onNavigate("个人信息清单", "grxxqd.html") }
            PrivacyRow("SDK共享清单") { onNavigate("SDK共享清单", "sdk.html") }
            PrivacyRow("撤销隐私协议授权") { confirming = true }
        }
    }
    if (confirming) {
        AlertDialog(
            onDismissRequest = { confirming = false },
            title = { Text("撤销隐私授权确认") },
            text = { Text("确定要撤回隐私协议授权吗？撤销后部分功能受限，可随时重新同意。") },
            confirmButton = {
                TextButton(onClick = {
                    confirming = false
                    SPUtils.getInstance().put("privacyAgreement", false)
                    // 重新启动：启动页（清单里的 LAUNCHER），清空任务栈
                    context.startActivity(
                        context.packageManager.getLaunchIntentForPackage(context.packageName)!!
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    )
                    (context as? Activity)?.finish()
                }) { Text("确认撤销") }
            },
            dismissButton = { TextButton(onClick = { confirming = false }) { Text("取消") } },
        )
    }
}

@Composable
private fun PrivacyRow(title: String, onClick: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(title, Modifier.weight(1f), color = textPrimary, fontSize = 16.sp)
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = textTertiary)
    }
}
