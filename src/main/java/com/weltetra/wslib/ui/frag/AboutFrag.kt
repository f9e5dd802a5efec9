/*
 * About screen that fills in the app name and version at once. It then fetches app info
 * asynchronously and renders its aboutUs field as HTML.
 */
package com.weltetra.wslib.ui.frag

import android.text.Html
import com.weltetra.wslib.Router
import com.weltetra.wslib.WSUtils
import com.weltetra.wslib.databinding.FragAboutBinding
import com.weltetra.wslib.net.JUtils
import com.weltetra.wslib.ui.BaseFragment
import com.blankj.utilcode.util.AppUtils

@Router(event = "关于", path = "")
class AboutFrag : BaseFragment<FragAboutBinding>() {
    override fun initView() {
        super.initView()
        viewBind.name.text = AppUtils.getAppName()
        viewBind.version.text = "V ${AppUtils.getAppVersionName()}"
        // The text is updated only if the callback value is not null and parsing yields content.
        // Otherwise the html view keeps its layout text.
        WSUtils.getAppInfo {
            if (it != null) {
                val content = JUtils.parse(it.toString(), String::class.java, "aboutUs")
                content?.let {
                    viewBind.html.text = Html.fromHtml(content)
                }
            }
        }
    }
}
