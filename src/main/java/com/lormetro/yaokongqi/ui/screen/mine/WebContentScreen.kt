package com.lormetro.yaokongqi.ui.screen.mine

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.lormetro.yaokongqi.ui.components.MineSubScreenScaffold

/** 本地网页（Compose 版 WebActivity 的清单页）：加载 assets 里的 [assetFile]。 */
@Composable
fun WebContentScreen(title: String, assetFile: String, onBack: () -> Unit) {
    MineSubScreenScaffold(title = title, onBack = onBack) { innerPadding ->
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    webViewClient = WebViewClient()
                    loadUrl("file:///android_asset/$assetFile")
                }
            },
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
        )
    }
}
