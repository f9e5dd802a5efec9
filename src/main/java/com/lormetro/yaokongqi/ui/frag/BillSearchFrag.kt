/*
 * Shows example bill screenshots behind a two-tab toggle. A tap on textWx or textZfb calls
 * updateUI, which restyles both tabs and loads the matching image into contentIv through
 * GlideUtils. The Wx tab is selected when the screen first appears.
 */
package com.lormetro.yaokongqi.ui.frag

import android.graphics.Color
import com.weltetra.wslib.GlideUtils
import com.weltetra.wslib.Router
import com.weltetra.wslib.ui.BaseFragment
import com.lormetro.yaokongqi.R
import com.lormetro.yaokongqi.databinding.FragBillSearchBinding

/**
 * 账单查找示例
 */
@Router(event = "账单查找示例", path = "")
class BillSearchFrag : BaseFragment<FragBillSearchBinding>() {

    // 示例账单图（微信 / 支付宝），随应用打包
    var billImageWx: Any = R.drawable.img_bill_wx
    /**
     * Both fields are typed Any and mutable, so another image source can be assigned before
     * updateUI runs. By default each holds a drawable resource id.
     */
    var billImageZfb: Any = R.drawable.img_bill_zfb

    override fun initView() {
        super.initView()
        // Posting defers the first selection to the view's message queue, so it runs after
        // initView has returned.
        viewBind.textWx.post {
            updateUI(0)
        }
        viewBind.textWx.setOnClickListener {
            updateUI(0)
        }
        viewBind.textZfb.setOnClickListener {
            updateUI(1)
        }
    }

    /**
     * The type 0 branch highlights textWx and loads billImageWx. Any other value loads billImageZfb,
     * but textZfb is highlighted only for 1.
     */
    private fun updateUI(type: Int) {
        // 0xFFFF8421 is an opaque ARGB orange. The selected tab gets white text on an orange fill,
        // and the other tab gets orange text on a transparent fill.
        viewBind.textWx.setTextColor(if (type == 0) Color.WHITE else 0xFFFF8421.toInt())
        viewBind.textWx.setSolid(if (type == 0) 0xFFFF8421.toInt() else Color.TRANSPARENT)
        viewBind.textZfb.setTextColor(if (type == 1) Color.WHITE else 0xFFFF8421.toInt())
        viewBind.textZfb.setSolid(if (type == 1) 0xFFFF8421.toInt() else Color.TRANSPARENT)
        // The image load is also posted, this time to contentIv's own queue.
        viewBind.contentIv.post {
            GlideUtils.load(viewBind.contentIv, if (type == 0) billImageWx else billImageZfb)
        }
    }

}
