/*
 * Shows the three categories of the personal-data collection list. Each button opens the
 * collect-details screen through CommonAct with a collectType argument of 0, 1 or 2. The ids
 * returned by clickIds are the same three that onClick branches on.
 */
package com.weltetra.wslib.ui.frag

import android.view.View
import com.weltetra.wslib.OnClick
import com.weltetra.wslib.R
import com.weltetra.wslib.Router
import com.weltetra.wslib.databinding.FragInfoCollectBinding
import com.weltetra.wslib.ui.BaseFragment
import com.weltetra.wslib.ui.CommonAct

@Router(event = "个人信息收集清单", path = "")
class InfoCollectFrag : BaseFragment<FragInfoCollectBinding>() {
    override fun clickIds(): IntArray {
        return intArrayOf(R.id.user, R.id.use, R.id.devices)
    }

    @OnClick
    private fun onClick(v: View) {
        when(v.id) {
            // The "collectType" key matches the field name that CollectDetailsFrag reads as its
            // router argument.
            R.id.user -> CommonAct.start(CommonAct.TYPE_COLLECT_DETAILS, mutableMapOf("collectType" to 0))
            R.id.use -> CommonAct.start(CommonAct.TYPE_COLLECT_DETAILS, mutableMapOf("collectType" to 1))
            R.id.devices -> CommonAct.start(CommonAct.TYPE_COLLECT_DETAILS, mutableMapOf("collectType" to 2))
        }
    }
}
