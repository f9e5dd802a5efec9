/*
 * Hosts one fragment, chosen by an integer type, inside the frame container that FLActivity
 * supplies. start packs the type and any extra values into one map for the library's start
 * function. initView then reads type and the intent extras, builds the matching fragment and adds
 * it to R.id.frameLayout. Types without a built-in case go to commonListener, and when no fragment
 * comes back the activity closes.
 */
package com.weltetra.wslib.ui

import android.content.Intent
import androidx.collection.ArrayMap
import androidx.fragment.app.Fragment
import com.weltetra.wslib.R
import com.weltetra.wslib.RouterArg
import com.weltetra.wslib.instance
import com.weltetra.wslib.ui.frag.AboutFrag
import com.weltetra.wslib.ui.frag.CollectDetailsFrag
import com.weltetra.wslib.ui.frag.InfoCollectFrag
import com.weltetra.wslib.ui.frag.OpinionFrag
import com.weltetra.wslib.ui.frag.PrivacyCenterFrag
import com.weltetra.wslib.ui.frag.ReportFrag
import com.weltetra.wslib.ui.frag.ReportTitleFrag
import com.blankj.utilcode.util.FragmentUtils
import java.util.LinkedHashMap

class CommonAct : FLActivity() {

    /**
     * Starts as TYPE_OPINION; initView reads it after super.initView has run.
     */
    @RouterArg
    private var type = TYPE_OPINION

    override fun initView() {
        super.initView()
        val fragment = when (type) {
            TYPE_OPINION -> instance(OpinionFrag::class.java)
            TYPE_REPORT_TITLE -> instance(ReportTitleFrag::class.java)
            TYPE_REPORT -> instance(
                ReportFrag::class.java,
                LinkedHashMap<String, Any>().apply {
                    // The title is copied only when the extra exists, so a missing title leaves
                    // the map empty, and a present but null title becomes an empty string.
                    if (intent.hasExtra("title")) put("title", intent.getStringExtra("title") ?: "")
                }
            )

            TYPE_PRIVACY_CENTER -> instance(PrivacyCenterFrag::class.java)
            // Built directly instead of through instance, so it receives no argument map.
            TYPE_COLLECT -> InfoCollectFrag()
            // collectType falls back to 0 when the intent does not carry it.
            TYPE_COLLECT_DETAILS -> instance(
                CollectDetailsFrag::class.java,
                mapOf("collectType" to intent.getIntExtra("collectType", 0))
            )

            TYPE_ABOUT -> instance(AboutFrag::class.java)
            else -> commonListener?.invoke(type, intent)
        }
        // fragment is null when the else branch runs and commonListener is unset or returns null
        // for this type.
        if (fragment == null) {
            finish()
            return
        }
        FragmentUtils.add(supportFragmentManager, fragment, R.id.frameLayout, false)
    }

    companion object {
        const val TYPE_OPINION: Int = 0 //意见反馈
        const val TYPE_REPORT_TITLE: Int = 1 //举报
        const val TYPE_REPORT: Int = 2
        const val TYPE_PRIVACY_CENTER: Int = 3 //隐私中心
        const val TYPE_COLLECT: Int = 4 //信息清查
        const val TYPE_COLLECT_DETAILS: Int = 5 //信息清查-详情
        const val TYPE_ABOUT: Int = 6
        /**
         * Global hook for any type value not listed above; it receives the type and the launching
         * intent and returns the fragment to show, or null to close the activity.
         */
        var commonListener: ((type: Int, intent: Intent) -> Fragment?)? = null

        fun start(type: Int, map: Map<String, Any>? = null) {
            com.weltetra.wslib.start(
                CommonAct::class.java,
                ArrayMap<String, Any>().apply {
                    put("type", type)
                    // These entries are added after type, so a "type" key in map replaces it; e.g.
                    // start(TYPE_REPORT, mapOf("title" to "x")) yields {type=2, title=x}.
                    if (map != null) putAll(map)
                }
            )
        }
    }
}
