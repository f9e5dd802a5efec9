/*
 * Hosts one of four info pages in a single activity, picked by an integer type. The companion
 * start packs type and any caller extras into the argument map it hands to start. initView reads
 * the @RouterArg type, builds the matching fragment and adds it to the layout container. onResume
 * sets FLAG_SECURE while screen recording is flagged.
 */
package com.lormetro.yaokongqi.ui

import android.view.WindowManager
import androidx.collection.arrayMapOf
import com.weltetra.wslib.R
import com.weltetra.wslib.RouterArg
import com.weltetra.wslib.start
import com.weltetra.wslib.ui.BaseFragment
import com.weltetra.wslib.ui.FLActivity
import com.blankj.utilcode.util.FragmentUtils
import com.lormetro.yaokongqi.ads.Constants
import com.lormetro.yaokongqi.ui.frag.AboutFrag
import com.lormetro.yaokongqi.ui.frag.ComplaintFrag
import com.lormetro.yaokongqi.ui.frag.ContactFrag
import com.lormetro.yaokongqi.ui.frag.PrivacyCenterFrag

class MineAct : FLActivity() {
    companion object {

        const val ABOUT = 0//关于
        const val CONTACT = 1//联系我们
        const val COMPLAINT = 2//投诉建议
        const val TYPE_PRIVACY_CENTER = 3//隐私中心

        /**
         * @param type        0：关于 1：联系我们 2：投诉建议 3：隐私中心
         */
        fun start(type: Int, map: Map<String, Any>? = null) {
            // type goes in first, so a "type" key in the caller's map replaces it when putAll
            // runs.
            val arg = arrayMapOf<String, Any>("type" to type)
            map?.let { arg.putAll(it) }
            start(MineAct::class.java, arg)
        }
    }

    /**
     * Defaults to ABOUT, and any value outside the four constants also lands on AboutFrag.
     */
    @RouterArg
    private var type = ABOUT

    override fun initView() {
        super.initView()
        val frag: BaseFragment<*> = when (type) {
            CONTACT -> ContactFrag()/*联系我们*/
            COMPLAINT -> ComplaintFrag()/*投诉建议*/
            TYPE_PRIVACY_CENTER -> PrivacyCenterFrag()/*隐私中心*/
            else -> AboutFrag()/*关于*/
        }
        // Each initView call adds a fresh fragment to frameLayout; the last argument is passed as
        // false.
        FragmentUtils.add(supportFragmentManager, frag, R.id.frameLayout, false)
    }

    override fun onResume() {
        super.onResume()
        // The flag is only ever added here, never cleared, so it stays on this window after
        // recording stops.
        if (Constants.isScreenRecording) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }
}
