/*
 * Shows a three-row privacy menu in a RecyclerView. The first two rows open WebActivity with
 * different TitleWeb extras. The third asks for confirmation, then sets the stored
 * privacyAgreement flag to false and relaunches the app with a cleared task. The adapter is lazy
 * and attaches itself to the RecyclerView when first touched. That happens in initView, after
 * viewBind is ready.
 */
package com.lormetro.yaokongqi.ui.frag

import android.content.Intent

import com.weltetra.wslib.Router
import com.weltetra.wslib.attach
import com.weltetra.wslib.ui.BHQuickAdapter
import com.weltetra.wslib.ui.BaseFragment
import com.weltetra.wslib.ui.popup.Alert
import com.weltetra.wslib.widget.TitleView
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.lormetro.yaokongqi.databinding.FragRecyclerBinding
import com.lormetro.yaokongqi.ui.activity.WebActivity

@Router(event = "隐私中心", path = "")
class PrivacyCenterFrag: BaseFragment<FragRecyclerBinding>() {

    private val adapter: BHQuickAdapter<String> by lazy {
        // Each row is a TitleView with 13dp side padding and no icon. The next lambda fixes the
        // row height at 60dp, and the bind lambda sets the title text and the divider.
        BHQuickAdapter<String>(0, {
            TitleView(it).apply {
                setPadding(SizeUtils.dp2px(13f), 0, SizeUtils.dp2px(13f), 0)
                showIcon(false)
            }
        }, {
            it.height = SizeUtils.dp2px(60f)
            it
        }, { viewHolder, i, item ->
            val view = viewHolder.itemView as TitleView
            view.title(item)
            // The divider is hidden only at index 2, the last of the three rows, so adding rows
            // means changing this index.
            view.showLine(i != 2)
        }).apply {
            attach(viewBind.recyclerView)
            // Positions map directly to the order of the list submitted in initView, so reordering
            // that list changes which action each row runs.
            setOnItemClickListener { _, _, i ->
                when (i) {
                    0 -> {
                        startActivity(Intent(requireActivity(), WebActivity::class.java)
                            .putExtra("TitleWeb", "grxxqd"))
                    }
                    1 -> {
                        startActivity(Intent(requireActivity(), WebActivity::class.java)
                            .putExtra("TitleWeb", "SDK"))
                    }
                    else -> {
                        Alert.show(mContext,
                            "撤销隐私授权确认",
                            "确定要撤回隐私协议授权吗？撤销后部分功能受限，可随时重新同意。",
                            onBind = { _, vb ->
                                vb.confirm.text = "确认撤销"
                            }) {
                            // Only result 1 acts, and any other value leaves the grant in place.
                            // The !! throws if the package has no launch intent. The current
                            // activity finishes after the relaunch is started.
                            if (it == 1) {
                                //重置隐私授权
                                SPUtils.getInstance().put("privacyAgreement",false)
                                //重新启动
                                startActivity(requireActivity().packageManager.getLaunchIntentForPackage(requireActivity().packageName)!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK))
                                activity?.finish()
                            }
                        }
                    }
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        viewBind.action.setTitle("隐私中心")
        // Submitting the list is the first access to the adapter, which creates it and attaches it
        // to the RecyclerView.
        adapter.submitList(arrayListOf(
            "个人信息收集清单",
            "SDK共享清单",
            "撤销隐私协议授权"
        ))
    }
}
