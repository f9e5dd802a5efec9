/*
 * Lists the report categories as tappable rows and hands the chosen one to the report form. The
 * companion titles pairs each category name with its tag strings; it supplies the rows here and
 * the tags in ReportFrag. Tapping a row calls CommonAct.start with TYPE_REPORT and the name under
 * "title", then finishes the current activity.
 */
package com.weltetra.wslib.ui.frag

import com.weltetra.wslib.Router
import com.weltetra.wslib.attach
import com.weltetra.wslib.databinding.FragRecyclerBinding
import com.weltetra.wslib.ui.BHQuickAdapter
import com.weltetra.wslib.ui.BaseFragment
import com.weltetra.wslib.ui.CommonAct
import com.weltetra.wslib.widget.TitleView
import com.blankj.utilcode.util.SizeUtils

@Router(event = "举报标题", path = "")
class ReportTitleFrag: BaseFragment<FragRecyclerBinding>() {
    companion object {
        val titles: ArrayList<Pair<String, List<String>>> = arrayListOf(
            Pair("色情低俗", arrayListOf("色情", "低俗", "引导私下交易")),
            Pair("政治敏感", arrayListOf("涉政不实信息", "涉政不当言论")),
            Pair("造谣传谣", arrayListOf("疑似虚假实时", "疑似虚假知识")),
            Pair("涉嫌诈骗", arrayListOf("杀猪盘", "刷单欺诈", "换脸合成", "养老欺诈")),
            Pair("违法犯罪", arrayListOf("侮辱谩骂", "涉嫌非法集资", "危险行为")),
            Pair("诱导互动、体验差等", arrayListOf("骗赞骗互动", "内容观感体验差", "内容虚假/不完整")),
            Pair("违规卖货、假冒商品等", arrayListOf("虚假夸大宣传", "出售违禁品", "售卖假冒商品")),
            Pair("疑似/教唆自残自杀", arrayListOf("疑似自杀", "教唆自杀")),
            Pair("网暴他人、其他", arrayListOf("引人不适", "价值观导向不良", "网暴他人")),
            Pair("未成年人不当行为", arrayListOf("危险行为", "未成年营销", "未成年医美")),
            Pair("内容不适合未成年观看", arrayListOf("侵害未成年", "价值观导向不良", "儿童邪典")),
            Pair("个人信息安全", arrayListOf("个人信息安全")),
        )
    }
    /**
     * Created on first use in initView, where it attaches itself to the recycler; rows are 60dp
     * TitleViews with 13dp side padding and no icon.
     */
    private val adapter by lazy {
        BHQuickAdapter<Pair<String, List<String>>>(view = {
                TitleView(it).apply {
                    setPadding(SizeUtils.dp2px(13f), 0, SizeUtils.dp2px(13f), 0)
                    showIcon(false)
                }
        }, layParams = {
            it.height = SizeUtils.dp2px(60f)
            it
        }) {viewHolder, position, item ->
            (viewHolder.itemView as TitleView).apply {
                title(item.first)
                // The divider is hidden only on the last row, which is index 11 of the 12
                // categories.
                showLine(position != titles.size - 1)
            }
        }.apply {
            attach(viewBind.recyclerView)
            setOnItemClickListener { adapter, view, position ->
                CommonAct.start(CommonAct.TYPE_REPORT, mapOf("title" to adapter.getItem(position)!!.first))
                activity?.finish()
            }
        }
    }

    override fun initView() {
        super.initView()
        viewBind.action.setTitle("投诉举报")
        adapter.submitList(titles)
    }
}
