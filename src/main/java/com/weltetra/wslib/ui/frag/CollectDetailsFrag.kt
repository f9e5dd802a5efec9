/*
 * Shows the details for one category of collected personal data, picked by the collectType router
 * argument, in an expandable list. initView sets the header text from collectType and submits a
 * hard-coded list for that category. Each row shows its title and builds a span text of
 * "label:value" lines, which is visible only when the row's item equals selData. A row click
 * toggles selData and rebinds the affected rows, so at most one row is expanded at a time.
 */
package com.weltetra.wslib.ui.frag

import android.view.View
import com.weltetra.wslib.Router
import com.weltetra.wslib.RouterArg
import com.weltetra.wslib.adapter.base.BVQuickAdapter
import com.weltetra.wslib.attach
import com.weltetra.wslib.databinding.FragCollectDetailsBinding
import com.weltetra.wslib.databinding.ItemCollectDetailsBinding
import com.weltetra.wslib.ui.BaseFragment
import com.blankj.utilcode.util.SpanUtils

@Router(event = "个人信息收集清单详情", path = "")
class CollectDetailsFrag : BaseFragment<FragCollectDetailsBinding>() {
    /**
     * The expanded entry, or null when every row is collapsed. CollectData is a data class, so
     * matching is by title and content, not by identity.
     */
    private var selData: CollectData? = null

    /**
     * 收集的列表
     */
    private val adapter by lazy {
        // Built lazily, so the recycler view is attached and the click listener set the first time
        // initView reads this property.
        BVQuickAdapter<CollectData, ItemCollectDetailsBinding>({ ItemCollectDetailsBinding.inflate(it) }
        , renderView = { viewBind, index, item: CollectData ->
            viewBind.item.title(item.title)
            val utils = SpanUtils.with(viewBind.info)
            for(i in item.content.indices) {
                // Each pair becomes one "label:value" line.
                val pair = item.content[i]
                utils.append("${pair.first}:${pair.second}")
                // Adds an explicit "\n" plus appendLine between pairs but not after the last pair.
                // For two pairs this gives "A:x", a blank line, then "B:y".
                if(i < item.content.size - 1) {
                    utils.append("\n")
                    utils.appendLine()
                }
            }
            utils.create()
            viewBind.info.visibility = if(item == selData) View.VISIBLE else View.GONE
        }).apply {
            attach(viewBind.recyclerView)
            this.setOnItemClickListener { adapter, _, position ->
                val item = this.getItem(position)
                // Tapping the open row again collapses it.
                if(selData == item) {
                    selData = null
                    adapter.notifyItemChanged(position)
                }else{
                    if(selData != null) {
                        // The old row's position is looked up by equality before selData is
                        // cleared.
                        val openIndex = adapter.items.indexOf(selData)
                        // selData is cleared before the notify, so the old row rebinds as hidden.
                        // Example: row 0 is open and row 2 is tapped; row 0 rebinds hidden, then
                        // row 2 rebinds visible.
                        selData = null
                        adapter.notifyItemChanged(openIndex)
                    }
                    selData = item
                    adapter.notifyItemChanged(position)
                }
            }
        }
    }

    /**
     * 收集的类型
     */
    @RouterArg
    private var collectType = 0

    override fun initView() {
        super.initView()
        // Any collectType other than 0, 1 or 2 falls to the else branch here and in the list
        // selection below.
        viewBind.title.text = when(collectType) {
            0 -> "用户基本信息"
            1 -> "使用记录"
            2 -> "设备属性信息"
            else ->  "使用记录"
        }
        adapter.submitList(when(collectType) {
            0 -> getUserData()
            1 -> getUseData()
            2 -> getDevicesData()
            else  -> getUserData()
        })
    }

    /**
     * 用户基本信息数据
     */
    private fun getUserData(): List<CollectData> {
        // Each call builds a new list, and the rows appear in the order they are added.
        val list = mutableListOf<CollectData>()
        val items1 = mutableListOf<Pair<String, String>>()
        items1.add(Pair("使用目的", "注册创建或绑定账号，完善网络身份标识"))
        items1.add(Pair("使用场景", "注册/登录账号"))
        list.add(CollectData("手机号", items1))

        val items2 = mutableListOf<Pair<String, String>>()
        items2.add(Pair("使用目的", "利用第三方账号信息注册创建账号，完善网络身份标识"))
        items2.add(Pair("使用场景", "注册/登录账号"))
        list.add(CollectData("第三方登录账号", items2))
        return list
    }

    /**
     * 使用记录数据
     */
    private fun getUseData(): List<CollectData> {
        val list = mutableListOf<CollectData>()
        val items1 = mutableListOf<Pair<String, String>>()
        items1.add(Pair("使用目的", "每次提交支付时生成订单供用户查看；若订单有疑问可根据订单信息联系客户咨询确定"))
        items1.add(Pair("使用场景", "历史订单保存和展示，售后服务"))
        list.add(CollectData("订单信息", items1))
        return list
    }

    /**
     * 设备属性信息数据
     */
    private fun getDevicesData(): List<CollectData> {
        // The rows appear in add order (model, brand, OS version, OAID, AndroidID, MAC, IP), not
        // in the order of the itemsN names.
        val list = mutableListOf<CollectData>()
        val items1 = mutableListOf<Pair<String, String>>()
        items1.add(Pair("使用目的", "适配不同机型，提高软件兼容性，保障功能稳定"))
        items1.add(Pair("使用场景", "APP稳定运行"))
        list.add(CollectData("硬件型号（Model）", items1))

        val items2 = mutableListOf<Pair<String, String>>()
        items2.add(Pair("使用目的", "适配不同机型，提高软件兼容性，保障功能稳定"))
        items2.add(Pair("使用场景", "APP稳定运行"))
        list.add(CollectData("硬件厂商（Brand）", items2))

        val items6 = mutableListOf<Pair<String, String>>()
        items6.add(Pair("使用目的", "适配不同机型，提高软件兼容性，保障功能稳定"))
        items6.add(Pair("使用场景", "APP稳定运行"))
        list.add(CollectData("操作系统版本", items6))

        val items3 = mutableListOf<Pair<String, String>>()
        items3.add(Pair("使用目的", "进行安全校验，保障服务安全稳定，数据统计分析"))
        items3.add(Pair("使用场景", "APP安全运行"))
        list.add(CollectData("OAID", items3))

        val items4 = mutableListOf<Pair<String, String>>()
        items4.add(Pair("使用目的", "进行安全校验，保障服务安全稳定，数据统计分析"))
        items4.add(Pair("使用场景", "APP安全运行"))
        list.add(CollectData("AndroidID", items4))

        val items5 = mutableListOf<Pair<String, String>>()
        items5.add(Pair("使用目的", "进行安全校验，保障服务安全稳定，数据统计分析"))
        items5.add(Pair("使用场景", "APP安全运行"))
        list.add(CollectData("MAC地址", items5))

        val items7 = mutableListOf<Pair<String, String>>()
        items7.add(Pair("使用目的", "进行安全校验，保障服务安全稳定，数据统计分析"))
        items7.add(Pair("使用场景", "APP安全运行"))
        list.add(CollectData("IP地址", items7))
        return list
    }

    /**
     * One row: a title plus the label/value pairs shown when the row is expanded.
     */
    data class CollectData(val title: String, val content: List<Pair<String, String>>)
}
