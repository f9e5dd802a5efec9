/*
 * Shows one of four documents in a WebView, chosen by the "TitleWeb" intent extra. The extra sets
 * both the toolbar title and the URL. Privacy policy and user agreement URLs are read from SPUtils
 * under keys that match the extra. The personal-information list and SDK list are bundled asset
 * pages. A chrome client shows the progress bar until loading reaches 100.
 */
package com.lormetro.yaokongqi.ui.activity

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.weltetra.wslib.ui.BaseActivity
import com.blankj.utilcode.util.SPUtils
import com.lormetro.yaokongqi.databinding.ActivityWebBinding

class WebActivity : BaseActivity<ActivityWebBinding>() {
    override fun initView() {
        super.initView()
        viewBind.webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        val titleWeb = intent.getStringExtra("TitleWeb")
        var url = ""
        // A missing or unmatched extra leaves url empty and the title unset.
        when (titleWeb) {
            "privacyService" -> {
                viewBind.action.setTitle("隐私政策")
                url = SPUtils.getInstance().getString("privacyService")
            }
            "grxxqd" -> {
                viewBind.action.setTitle("个人信息清单")
                url = "file:///android_asset/grxxqd.html"

            }
            "customerService" -> {
                viewBind.action.setTitle("用户协议")
                url = SPUtils.getInstance().getString("customerService")

            }

            "SDK" -> {
                viewBind.action.setTitle("SDK共享清单")
                url = "file:///android_asset/sdk.html"

            }

        }
        viewBind.webView.webViewClient = WebViewClient()
        viewBind.webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // Progress runs from 0 to 100, so the bar shows for any value below 100, for
                // example 45, and hides at 100.
                if (newProgress < 100) {
                    viewBind.progressBar.visibility = View.VISIBLE
                } else {
                    viewBind.progressBar.visibility = View.GONE
                }

            }
        }
        viewBind.webView.loadUrl(url)
        // 获取WebView的设置对象
        val webSettings: WebSettings = viewBind.webView.settings
        // 启用JavaScript
        webSettings.javaScriptEnabled = true
        // 显示缩放按钮
        webSettings.builtInZoomControls = true
        // 允许WebView读取文件
        webSettings.allowFileAccess = true
    }
}
