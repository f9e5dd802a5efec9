/*
 * Shows the account-cancellation page. initView builds styled explanatory text, then the submit
 * button asks for confirmation and logs out only when the user confirms.
 */
package com.weltetra.wslib.ui.frag

import android.graphics.Color
import android.view.View
import com.weltetra.wslib.Router
import com.weltetra.wslib.databinding.FragLogoffBinding
import com.weltetra.wslib.net.NetConfig
import com.weltetra.wslib.ui.BaseFragment
import com.weltetra.wslib.ui.popup.Alert
import com.blankj.utilcode.util.SpanUtils

@Router(event = "注销账户", path = "")
class LogoffFrag : BaseFragment<FragLogoffBinding>() {

    override fun initView() {
        super.initView()
        // Each style call applies to the segment appended just before it. So only the two numbered
        // headings are 16-size, bold and dark, and the "\n" plus appendLine after each heading
        // leaves a blank line before the body text.
        SpanUtils.with(viewBind.text)
            .append("1、无法登录\n").setFontSize(16, true).setBold().setForegroundColor(Color.parseColor("#1D2124"))
            .appendLine().append("一旦注销，您将无法使用该账号登录\n").appendLine().appendLine()
            .append("2、信息抹除，无法恢复\n").setFontSize(16, true).setBold().setForegroundColor(Color.parseColor("#1D2124"))
            .appendLine().append("注销后将永久抹除相关的所有信息，包括于会员权益个人资料等。")
            .append("").create()

        viewBind.submit.setOnClickListener {
            // The onBind hook hides the dialog title. Any result other than 1 closes without
            // logging out, and a null instance skips logout.
            Alert.show(mContext, "提示",
                "注销账户后账户将不可用，确定注销账户吗？", onBind = { _, vb -> vb.title.visibility = View.GONE }) {
                // 1 means the user confirmed
                if(it == 1) NetConfig.instance?.logout()
            }
        }
    }
}
