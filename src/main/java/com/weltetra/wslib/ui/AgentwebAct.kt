/*
 * Shows a WebView that fills webContent below the action bar and loads whatever the WebConfig in
 * the "config" router argument describes. start packs a URL-type config into that argument map.
 * initView reads the config back, or finishes at once if it is missing. It then turns on
 * JavaScript and DOM storage and picks the load call by type. Back presses walk the WebView
 * history first, and onDestroy destroys the view before the activity.
 */
package com.weltetra.wslib.ui

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.weltetra.wslib.RouterArg
import com.weltetra.wslib.databinding.ActAgentwebBinding
import com.weltetra.wslib.start
import java.io.Serializable

/**
 * A web page under the action bar: a url, an HTML string or a page from assets (WebConfig.type,
 * WebBuilder's URL, DATA, ASSETS). Links open in the same page; back goes back through it.
 */
class AgentwebAct : BaseActivity<ActAgentwebBinding>() {

    data class WebConfig(val url: String, val title: String?, val type: Int, val data: String?) : Serializable

    companion object {
        /** Opens url from the top activity, titled title. */
        fun start(title: String, url: String) {
            start(AgentwebAct::class.java, mapOf("config" to WebConfig(url, title, WebBuilder.URL, null)))
        }
    }

    @RouterArg
    private var config: WebConfig? = null

    private val webView by lazy { WebView(this) }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        super.initView()
        val config = config ?: return finish()
        viewBind.actionBar.setTitle(config.title)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = WebViewClient()
        viewBind.webContent.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        when (config.type) {
            // An empty url becomes a null base URL, and missing data loads as an empty page.
            WebBuilder.DATA -> webView.loadDataWithBaseURL(config.url.ifEmpty { null }, config.data ?: "", "text/html", "utf-8", null)
            WebBuilder.ASSETS -> webView.loadUrl("file:///android_asset/${config.url}")
            else -> webView.loadUrl(config.url)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }
}
