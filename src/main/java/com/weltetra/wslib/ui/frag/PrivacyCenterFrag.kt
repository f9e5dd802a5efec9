/*
 * Shows a privacy center as a list of two 60dp TitleView rows without icons, each tap opening its
 * own destination.
 */
package com.weltetra.wslib.ui.frag

import com.weltetra.wslib.Router
import com.weltetra.wslib.WSUtils
import com.weltetra.wslib.attach
import com.weltetra.wslib.databinding.FragRecyclerBinding
import com.weltetra.wslib.ui.BHQuickAdapter
import com.weltetra.wslib.ui.BaseFragment
import com.weltetra.wslib.ui.CommonAct
import com.weltetra.wslib.widget.TitleView
import com.blankj.utilcode.util.SizeUtils

@Router(event = "隐私中心", path = "")
class PrivacyCenterFrag : BaseFragment<FragRecyclerBinding>() {

    /**
     * Built lazily and attached to the recycler on first use in initView, so viewBind must already
     * be bound by then.
     */
    private val adapter by lazy {
        BHQuickAdapter<String>(view = {
            TitleView(it).apply {
                setPadding(SizeUtils.dp2px(13f), 0, SizeUtils.dp2px(13f), 0)
                showIcon(false)
            }
        }, layParams = {
            it.height = SizeUtils.dp2px(60f)
            it
        }) { viewHolder, position, item ->
            (viewHolder.itemView as TitleView).apply {
                title(item)
                // The divider is hidden only at position 1, the last of the two rows.
                showLine(position != 1)
            }
        }.apply {
            attach(viewBind.recyclerView)
            // Row 0 opens CommonAct with TYPE_COLLECT; any other row calls WSUtils.toWeb(3).
            setOnItemClickListener { _, _, position ->
                if (position == 0) {
                    CommonAct.start(CommonAct.TYPE_COLLECT)
                } else {
                    WSUtils.toWeb(3)
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        viewBind.action.setTitle("隐私中心")
        adapter.submitList(
            arrayListOf(
                "个人信息收集清单",
                "SDK共享清单"
            )
        )
    }
}
