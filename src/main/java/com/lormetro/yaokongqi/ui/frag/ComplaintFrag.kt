/*
 * Lists fixed complaint categories and opens the detail page for the tapped one. The init block
 * fills titles with twelve pairs, each a category title and its tags. initView submits them to the
 * lazily built adapter, whose first use attaches it to the recycler with a vertical layout and
 * zero left, right and top gaps. A click passes the whole pair to SecondAct as COMPLAINT_DETAILS
 * under the key "pair".
 */
package com.lormetro.yaokongqi.ui.frag

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.weltetra.wslib.Router
import com.weltetra.wslib.adapter.base.BVQuickAdapter
import com.weltetra.wslib.attach
import com.weltetra.wslib.dp
import com.weltetra.wslib.ui.BaseFragment
import com.weltetra.wslib.widget.helper.GapDecoration
import com.lormetro.yaokongqi.databinding.FragComplainBinding
import com.lormetro.yaokongqi.databinding.ItemComplainBinding
import com.lormetro.yaokongqi.ui.SecondAct

@Router(event = "投诉", path = "")
class ComplaintFrag : BaseFragment<FragComplainBinding>() {

    /**
     * Filled once in init, before any view exists, so initView can submit it directly.
     */
    val titles = arrayListOf<Pair<String, List<String>>>()

    /**
     * The first access happens in initView and attaches the adapter to viewBind, so the binding
     * must be ready by then.
     */
    private val adapter by lazy {
        BVQuickAdapter<Pair<String, List<String>>, ItemComplainBinding>(
            { ItemComplainBinding.inflate(it) },
            { it },
            { viewBind, _, item ->
                viewBind.titleTv.title(item.first)
            }
        ).also { complaintAdapter ->
            complaintAdapter.attach(
                viewBind.recyclerView,
                LinearLayoutManager(mContext, RecyclerView.VERTICAL, false),
                decoration = GapDecoration { rect, _ ->
                    rect.left = 0.dp
                    rect.right = 0.dp
                    rect.top = 0.dp
                }
            )
            // Kotlin's Pair is Serializable, which matches the getSerializable read in
            // ComplaintDetailsFrag. The !! assumes the tapped position holds an item.
            complaintAdapter.setOnItemClickListener { clickedAdapter, _, position ->
                SecondAct.start(SecondAct.COMPLAINT_DETAILS,
                        mapOf("pair" to clickedAdapter.getItem(position)!!)
                )
            }
        }
    }

    /**
     * The second value of each pair is the list of tags shown on that category's detail page. The
     * same tag text can appear under more than one title.
     */
    init {
        titles.add(Pair("色情低俗", arrayListOf("色情", "低俗", "引导私下交易")))
        titles.add(Pair("政治敏感", arrayListOf("涉政不实信息", "涉政不当言论")))
        titles.add(Pair("造谣传谣", arrayListOf("疑似虚假实时", "疑似虚假知识")))
        titles.add(Pair("涉嫌诈骗", arrayListOf("杀猪盘", "刷单欺诈", "换脸合成", "养老欺诈")))
        titles.add(Pair("违法犯罪", arrayListOf("侮辱谩骂", "涉嫌非法集资", "危险行为")))
        titles.add(Pair("诱导互动、体验差等", arrayListOf("骗赞骗互动", "内容观感体验差", "内容虚假/不完整")))
        titles.add(Pair("违规卖货、假冒商品等", arrayListOf("虚假夸大宣传", "出售违禁品", "售卖假冒商品")))
        titles.add(Pair("疑似/教唆自残自杀", arrayListOf("疑似自杀", "教唆自杀")))
        titles.add(Pair("网暴他人、其他", arrayListOf("引人不适", "价值观导向不良", "网暴他人")))
        titles.add(Pair("未成年人不当行为", arrayListOf("危险行为", "未成年营销", "未成年医美")))
        titles.add(Pair("内容不适合未成年观看", arrayListOf("侵害未成年", "价值观导向不良", "儿童邪典")))
        titles.add(Pair("个人信息安全", arrayListOf("个人信息安全")))
    }


    override fun initView() {
        super.initView()
        adapter.submitList(titles)
    }

}
