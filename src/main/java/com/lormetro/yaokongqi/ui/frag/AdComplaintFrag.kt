/*
 * Displays the ad complaint notice from the ad_tip_content string resource and paints four fixed
 * phrases orange (#FF7800) inside it. setTipTextColor builds one SpannableString, calls
 * setSpanColor once per phrase to add a color span, and only then assigns the finished text to
 * textTip.
 */
package com.lormetro.yaokongqi.ui.frag

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.weltetra.wslib.Router
import com.weltetra.wslib.ui.BaseFragment
import com.lormetro.yaokongqi.R
import com.lormetro.yaokongqi.databinding.FragAdComplainBinding

/**
 * 广告投诉须知
 */
@Router(event = "广告投诉须知", path = "")
class AdComplaintFrag : BaseFragment<FragAdComplainBinding>() {

    override fun initView() {
        super.initView()

        setTipTextColor()
    }

    private fun setTipTextColor() {
        val content = getString(R.string.ad_tip_content)
        val spannableString = SpannableString(content)
        val myColor = Color.parseColor("#FF7800")
        setSpanColor(spannableString, content, "广告商非本站来源，请谨慎充值与付费", myColor)
        setSpanColor(spannableString, content, "对应广告页或支付宝/微信账单详情页商品说明里找到商家联系方式", myColor)
        setSpanColor(spannableString, content, "商家要求退款", myColor)
        setSpanColor(spannableString, content, "上传订单截图", myColor)
        viewBind.textTip.text = spannableString
    }

    private fun setSpanColor(
        spannableString: SpannableString,
        content: String,
        compareStr: String,
        color: Int
    ) {
        // Only the first occurrence of a phrase is colored. A phrase that is missing from the
        // resource text is skipped silently instead of throwing.
        val targetStartIndex = content.indexOf(compareStr)
        if (targetStartIndex != -1) {
            // The span ends at start plus length, so a 6-character phrase found at index 10 covers
            // 10 up to 16. EXCLUSIVE_EXCLUSIVE stops the span from growing over text inserted at
            // either edge.
            spannableString.setSpan(
                ForegroundColorSpan(color),
                targetStartIndex,
                targetStartIndex + compareStr.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

}
