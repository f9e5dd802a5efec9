/*
 * Routes to one of five secondary pages in one activity by an integer type. Some pages get values
 * copied from the launching intent into the fragment's arguments. start packs type plus caller
 * extras into the argument map it hands to start. initView builds and attaches the fragment, and
 * onResume applies FLAG_SECURE while recording is flagged.
 */
package com.lormetro.yaokongqi.ui

import android.os.Bundle
import android.view.WindowManager
import androidx.collection.arrayMapOf
import com.weltetra.wslib.R
import com.weltetra.wslib.RouterArg
import com.weltetra.wslib.start
import com.weltetra.wslib.ui.BaseFragment
import com.weltetra.wslib.ui.FLActivity
import com.weltetra.wslib.ui.frag.CollectDetailsFrag
import com.blankj.utilcode.util.FragmentUtils
import com.lormetro.yaokongqi.ads.Constants
import com.lormetro.yaokongqi.ui.frag.AdComplaintFrag
import com.lormetro.yaokongqi.ui.frag.BillSearchFrag
import com.lormetro.yaokongqi.ui.frag.ComplaintDetailsFrag
import com.lormetro.yaokongqi.ui.frag.OpinionFrag

class SecondAct : FLActivity() {
    companion object {
        /**二级页面 */
        const val OPINION = 0//投诉反馈意见
        const val COMPLAINT_DETAILS = 1//投诉详情
        const val TYPE_COLLECT_DETAILS = 2//收藏详情
        const val AD_COMPLAIN = 3//广告投诉
        const val BILL = 4//账单查询
        fun start(type: Int, map: Map<String, Any>? = null) {
            // The caller's map is merged after type, so a "type" key in it wins.
            val arg = arrayMapOf<String, Any>("type" to type)
            map?.let { arg.putAll(it) }
            start(SecondAct::class.java, arg)
        }
    }

    /**
     * Default 0 equals OPINION; any value not matching a constant also falls through to
     * OpinionFrag.
     */
    @RouterArg
    private var type: Int = 0

    override fun initView() {
        super.initView()
        val frag: BaseFragment<*> = when (type) {
            AD_COMPLAIN -> AdComplaintFrag()//广告投诉
            COMPLAINT_DETAILS -> {//投诉详情
                val frag = ComplaintDetailsFrag()
                val bundle = Bundle()
                // Forwards the "pair" extra unchanged. If the intent lacks it, the fragment
                // receives null under that key.
                bundle.putSerializable("pair", intent.getSerializableExtra("pair"))
                frag.arguments = bundle
                frag
            }
            TYPE_COLLECT_DETAILS -> {
                val frag = CollectDetailsFrag()
                val bundle = Bundle()
                // A missing collectType extra reads as 0 and is passed on as 0.
                val collectType = intent.getIntExtra("collectType", 0)
                bundle.putInt("collectType", collectType)
                frag.arguments = bundle
                frag
            }
            BILL -> {//账单查询
                BillSearchFrag()
            }
            else -> OpinionFrag()//投诉反馈意见
        }
        // Each initView call adds a fresh fragment to frameLayout; the last argument is passed as
        // false.
        FragmentUtils.add(supportFragmentManager, frag, R.id.frameLayout, false)
    }

    override fun onResume() {
        super.onResume()
        // The flag is only added, never cleared, so it persists for this window after recording
        // stops.
        if (Constants.isScreenRecording) {//防录屏
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            );
        }
    }
}
