/*
 * Lists one category of collected personal information as an accordion, with the category chosen
 * by the collectType argument. Each row shows a title and, only when expanded, its purpose and
 * scenario pairs. initView picks the heading and one of three hard-coded lists. The lazy adapter
 * binds the rows and attaches itself to recyclerView on first use. selData holds the single
 * expanded item, and the bind callback and the click handler share it. Because CollectData is a
 * data class, rows are matched by equal content rather than by identity.
 */
package com.lormetro.yaokongqi.ui.frag

import android.view.View
import com.weltetra.wslib.Router
import com.weltetra.wslib.RouterArg
import com.weltetra.wslib.adapter.base.BVQuickAdapter
import com.weltetra.wslib.attach
import com.weltetra.wslib.databinding.FragCollectDetailsBinding
import com.weltetra.wslib.ui.BaseFragment
import com.blankj.utilcode.util.SpanUtils
import com.lormetro.yaokongqi.databinding.ItemCollectDetailsBinding

/**
 * 个人信息收集清单详情
 */
@Router(event = "个人信息收集清单详情", path = "")
class CollectDetailsFrag : BaseFragment<FragCollectDetailsBinding>() {

    /**
     * Defaults to 0, and initView overwrites it from the arguments. A value of 0 selects user
     * data, 2 selects device data, and any other value selects usage records.
     */
    @RouterArg
    private var collectType = 0

    /**
     * Holds the one expanded row, or null when every row is collapsed.
     */
    private var selData: CollectData? = null

    /**
     * The adapter is created on first access, which is the submitList call in initView, and that
     * is also when attach wires it to the fragment's recyclerView.
     */
    private val adapter: BVQuickAdapter<CollectData, ItemCollectDetailsBinding> by lazy {
        BVQuickAdapter<CollectData, ItemCollectDetailsBinding>(inflate = { inflater ->
            ItemCollectDetailsBinding.inflate(inflater)
        }) { viewBind, _, item ->
            viewBind.item.title(item.title)
            // Each pair becomes "key:value". A newline plus appendLine puts a blank line between
            // pairs, so two pairs render as line one, a blank line, then line two, with no
            // trailing break.
            val spannable = SpanUtils.with(viewBind.info)
            item.content.forEachIndexed { index, pair ->
                spannable.append(pair.first + ":" + pair.second)
                if (index < item.content.size - 1) {
                    spannable.append("\n")
                    spannable.appendLine()
                }
            }
            // create places the built text into info.
            spannable.create()
            // Visibility is recomputed on every bind, which is why notifyItemChanged alone is
            // enough to expand or collapse a row.
            viewBind.info.visibility =
                if (item == selData) View.VISIBLE else View.GONE
        }.apply {
            attach(viewBind.recyclerView)
            // Expands the tapped item and collapses the previously expanded one
            setOnItemClickListener { listAdapter, _, position ->
                val item = getItem(position)
                // Tapping the row that is already expanded collapses it.
                if (selData == item) {
                    selData = null
                    listAdapter.notifyItemChanged(position)
                } else {
                    // Before a different row expands, the old row is cleared and rebound so that
                    // it hides. indexOf finds the old row by equality.
                    selData?.let {
                        val index = listAdapter.items.indexOf(it)
                        selData = null
                        listAdapter.notifyItemChanged(index)
                    }
                    // selData is set before the notify so that the rebind at position sees the row
                    // as expanded.
                    selData = item
                    listAdapter.notifyItemChanged(position)
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        // The !! throws if the fragment has no arguments bundle. A bundle without the key gives 0.
        collectType = arguments?.getInt("collectType", 0)!!
        // The heading and the list use the same branching, so they always agree. For example,
        // collectType 1 or 3 both fall through to usage records.
        viewBind.title.text = when (collectType) {
            0 -> {
                "用户基本信息"
            }

            2 -> {
                "设备属性信息"
            }

            else -> {
                "使用记录"
            }
        }

        adapter.submitList(when (collectType) {
            0 -> getUserData()
            2 -> getDevicesData()
            else -> getUseData()
        })
    }

    /**
     * Builds two entries, phone number and third-party login account, each with a purpose pair
     * followed by a scenario pair.
     */
    private fun getUserData(): List<CollectData> {
        val list = mutableListOf<CollectData>()

        // 手机号
        val content = mutableListOf<Pair<String, String>>().apply {
            add(
                Pair(
                    "使用目的",
                    "注册创建或绑定账号，完善网络身份标识"
                )
            )
            add(Pair("使用场景", "注册/登录账号"))
        }
        list.add(
            CollectData(
                title = "手机号",
                content = content
            )
        )
        list.add(
            CollectData(
                title = "第三方登录账号",
                content = mutableListOf<Pair<String, String>>().apply {
                    add(
                        Pair(
                            "使用目的",
                            "利用第三方账号信息注册创建账号，完善网络身份标识"
                        )
                    )
                    add(Pair("使用场景", "注册/登录账号"))
                }
            )
        )

        return list
    }

    /**
     * Builds a single order-information entry.
     */
    private fun getUseData(): List<CollectData> {
        val list = mutableListOf<CollectData>()

        list.add(
            CollectData(
                title = "订单信息",
                content = mutableListOf<Pair<String, String>>().apply {
                    add(
                        Pair(
                            "使用目的",
                            "每次提交支付时生成订单供用户查看；若订单有疑问可根据订单信息联系客户咨询确定"
                        )
                    )
                    add(
                        Pair(
                            "使用场景",
                            "历史订单保存和展示，售后服务"
                        )
                    )
                }
            )
        )

        return list
    }

    /**
     * Builds seven device attributes. The first three share one purpose text and scenario, and the
     * last four share another.
     */
    private fun getDevicesData(): List<CollectData> {
        val list = mutableListOf<CollectData>()

        // 硬件型号（Model）
        val content = mutableListOf<Pair<String, String>>().apply {
            add(
                Pair(
                    "使用目的",
                    "适配不同机型，提高软件兼容性，保障功能稳定"
                )
            )
            add(Pair("使用场景", "APP稳定运行"))
        }
        list.add(
            CollectData(
                title = "硬件型号（Model）",
                content = content
            )
        )
        // 硬件厂商（Brand）
        list.add(
            CollectData(
                title = "硬件厂商（Brand）",
                content = mutableListOf<Pair<String, String>>().apply {
                    add(
                        Pair(
                            "使用目的",
                            "适配不同机型，提高软件兼容性，保障功能稳定"
                        )
                    )
                    add(Pair("使用场景", "APP稳定运行"))
                }
            )
        )
        // 操作系统版本
        list.add(
            CollectData(
                title = "操作系统版本",
                content = mutableListOf<Pair<String, String>>().apply {
                    add(
                        Pair(
                            "使用目的",
                            "适配不同机型，提高软件兼容性，保障功能稳定"
                        )
                    )
                    add(Pair("使用场景", "APP稳定运行"))
                }
            )
        )
        // OAID
        list.add(
            CollectData(
                title = "OAID",
                content = mutableListOf<Pair<String, String>>().apply {
                    add(
                        Pair(
                            "使用目的",
                            "进行安全校验，保障服务安全稳定，数据统计分析"
                        )
                    )
                    add(Pair("使用场景", "APP安全运行"))
                }
            )
        )
        // AndroidID
        list.add(
            CollectData(
                title = "AndroidID",
                content = mutableListOf<Pair<String, String>>().apply {
                    add(
                        Pair(
                            "使用目的",
                            "进行安全校验，保障服务安全稳定，数据统计分析"
                        )
                    )
                    add(Pair("使用场景", "APP安全运行"))
                }
            )
        )
        // MAC地址
        list.add(
            CollectData(
                title = "MAC地址",
                content = mutableListOf<Pair<String, String>>().apply {
                    add(
                        Pair(
                            "使用目的",
                            "进行安全校验，保障服务安全稳定，数据统计分析"
                        )
                    )
                    add(Pair("使用场景", "APP安全运行"))
                }
            )
        )
        // IP地址
        list.add(
            CollectData(
                title = "IP地址",
                content = mutableListOf<Pair<String, String>>().apply {
                    add(
                        Pair(
                            "使用目的",
                            "进行安全校验，保障服务安全稳定，数据统计分析"
                        )
                    )
                    add(Pair("使用场景", "APP安全运行"))
                }
            )
        )
        return list
    }

    /**
     * Content pairs are rendered in list order. Equality over both title and content decides which
     * row counts as expanded.
     */
    data class CollectData(
        val title: String,
        val content: List<Pair<String, String>>,
    )
}
