/*
 * Builds a report form that shows the chosen reason, a three-column picture grid ending in an add
 * cell, and a horizontal row of toggleable tags. The tags come from the ReportTitleFrag.titles
 * entry for that reason. Picked pictures live in the grid adapter and picSelector, and selected
 * tags live in selSet, and onClick reads all of them. A submit first checks the text, the phone
 * and the tags, then uploads the pictures and sends one newline-joined feedback text with the
 * phone number, finishing the activity on success.
 */
package com.weltetra.wslib.ui.frag

import android.content.Context
import android.graphics.Color
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArraySet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.weltetra.wslib.OnClick
import com.weltetra.wslib.PicSelector
import com.weltetra.wslib.R
import com.weltetra.wslib.Router
import com.weltetra.wslib.RouterArg
import com.weltetra.wslib.databinding.FragReportBinding
import com.weltetra.wslib.inflate
import com.weltetra.wslib.net.RetrofitUtils
import com.weltetra.wslib.net.api.Api
import com.weltetra.wslib.net.get
import com.weltetra.wslib.toast
import com.weltetra.wslib.ui.BViewHolder
import com.weltetra.wslib.ui.BaseFragment
import com.weltetra.wslib.widget.helper.GapDecoration
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.coorchice.library.SuperTextView
import com.luck.picture.lib.entity.LocalMedia

@Router(event = "举报", path = "")
class ReportFrag : BaseFragment<FragReportBinding>() {
    /**
     * Holds two kinds of item: an Int is the add placeholder cell and a LocalMedia is a picked
     * picture, so the list is pictures followed by at most one placeholder.
     */
    private val adapter by lazy {
        object : BaseQuickAdapter<Any, BViewHolder>() {
            override fun onBindViewHolder(holder: BViewHolder, position: Int, item: Any?) {
                item?.run {
                    if (this is Int) {
                        holder.gone(R.id.pic).visible(R.id.add)
                    } else if (this is LocalMedia) {
                        holder.visible(R.id.pic).gone(R.id.add).image(R.id.pic, availablePath)
                    }
                }
            }

            override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): BViewHolder {
                // Each cell is a third of the screen width less 50dp, so a 1080px screen at 3x
                // density gives (1080 - 150) / 3 = 310px tall, with 5dp margins on every side.
                return BViewHolder(context.inflate(R.layout.item_add_pic, ViewGroup.LayoutParams.MATCH_PARENT, (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(50f)) / 3) {
                    it.topMargin = SizeUtils.dp2px(5f)
                    it.marginStart = SizeUtils.dp2px(5f)
                    it.marginEnd = SizeUtils.dp2px(5f)
                    it.bottomMargin = SizeUtils.dp2px(5f)
                    it
                })
            }
        }
    }

    /**
     * The category name, shown as the reason and used to look up the tag list; it stays empty if
     * nothing sets it.
     */
    @RouterArg
    private var title = ""
    private val picSelector by lazy { PicSelector(this) }
    /**
     * The selected tag strings, shared by the tag binder, the tag click handler and onClick, which
     * joins them with commas.
     */
    private val selSet = ArraySet<String>()

    override fun initView() {
        super.initView()
        viewBind.reason.text = "举报理由：${title}"
        viewBind.recycler.layoutManager = GridLayoutManager(mContext, 3)
        viewBind.recycler.adapter = adapter
        // Seeds the grid with the placeholder so that an empty form still has a cell to tap.
        adapter.add(0)
        // Any cell, picture or placeholder, opens the gallery for up to 4 pictures. The chosen set
        // replaces the whole list, and the placeholder returns only while fewer than 4 are picked,
        // so 2 picks give 3 cells and 4 picks give 4.
        adapter.setOnItemClickListener { adapter, _, _ ->
            picSelector.setUrlListener { _, medias ->
                val list = arrayListOf<Any>()
                list.addAll(medias)
                adapter.submitList(list)
                if (medias.size < 4) {
                    adapter.add(0)
                }
            }.gallery(4)
        }

        viewBind.recyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        // The edge items get 15dp outer gaps and the others 5dp, so with three tags position 0
        // gets a 15dp left gap and position 2 a 15dp right gap; the count is read from the adapter
        // assigned below.
        viewBind.recyclerView.addItemDecoration(GapDecoration(LinearLayoutManager.HORIZONTAL) { rect, position ->
            if (position == 0) {
                rect.left = SizeUtils.dp2px(15f)
            } else {
                rect.left = SizeUtils.dp2px(5f)
            }
            if (position == (viewBind.recyclerView.adapter as BaseQuickAdapter<*, *>).items.size - 1) {
                rect.right = SizeUtils.dp2px(15f)
            } else {
                rect.right = SizeUtils.dp2px(5f)
            }
        })
        viewBind.recyclerView.adapter = object : BaseQuickAdapter<String, BViewHolder>(){
            override fun onBindViewHolder(holder: BViewHolder, position: Int, item: String?) {
                if (item == null) return
                val view = holder.itemView as SuperTextView
                view.text = item

                // Selection lives only in selSet and is keyed by the tag text, so the look is
                // recomputed on every bind; the stroke colour is fixed at creation and shows only
                // while the width is 1dp.
                if (selSet.contains(item)) {
                    view.setSolid(Color.parseColor("#FFFFEBEE"))
                    view.setStrokeWidth(SizeUtils.dp2px(1f).toFloat())
                } else {
                    view.setSolid(Color.parseColor("#FFF4F4F4"))
                    view.setStrokeWidth(0f)
                }
            }

            override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): BViewHolder {
                return BViewHolder(SuperTextView(context).apply {
                    layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(35f))
                    setPadding(SizeUtils.dp2px(10f), 0, SizeUtils.dp2px(10f), 0)
                    setTextSize(COMPLEX_UNIT_SP, 15f)
                    setTextColor(Color.parseColor("#FF1D2124"))
                    gravity = Gravity.CENTER
                    setCorner(SizeUtils.dp2px(8f).toFloat());
                    setSolid(Color.parseColor("#FFF4F4F4"))
                    setStrokeWidth(0f)
                    setStrokeColor(Color.parseColor("#FFFF2442"))
                })
            }
        }.apply {
            // Toggles the tag in selSet and rebinds just that position, so its fill and stroke
            // follow.
            setOnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position) ?: return@setOnItemClickListener
                if (selSet.contains(item)) {
                    selSet.remove(item)
                    adapter.notifyItemChanged(position)
                } else {
                    selSet.add(item)
                    adapter.notifyItemChanged(position)
                }
            }
            // Tags come from the category whose name equals title; with no match, such as an empty
            // title, the row stays empty and submit stops at the tag check.
            submitList(ReportTitleFrag.titles.firstOrNull { it.first == title }?.second?: listOf())
        }
    }

    @OnClick
    private fun onClick(v: View) {
        // The checks run in the order text, phone, tags, and only the first failure is shown.
        if (viewBind.input.text.isNullOrEmpty()) {
            ToastUtils.showShort("请输入举报内容~")
            return
        }
        if (viewBind.phone.text.isNullOrEmpty()) {
            ToastUtils.showShort("请输入联系方式~")
            return
        }
        if (selSet.isEmpty()) {
            ToastUtils.showShort("请选择举报标签~")
            return
        }

        KeyboardUtils.hideSoftInput(activity)
        // The picked pictures are uploaded first; the reason, the tags and their urls go with the text.
        picSelector.upload { urls ->
            // A failed upload has shown its error, and nothing is sent without its pictures.
            if (urls == null && !picSelector.selResult.isNullOrEmpty()) return@upload
            // Lines go in the order reason, tags, text, then pictures; listOfNotNull drops the
            // picture line when urls is null, which leaves three lines.
            val content = listOfNotNull(viewBind.reason.text.toString(), "举报标签:${selSet.joinToString(",")}", viewBind.input.text.toString(), urls?.let { "图片:$it" })
            // An error only toasts and leaves the form filled for another try.
            RetrofitUtils.api(Api::class.java)
                    .feedback(viewBind.phone.text.toString(), content.joinToString("\n"))
                    .get<String>(this, error = { toast(it) }) {
                        toast("已收到您的举报，我们会尽快处理~")
                        activity?.finish()
                    }
        }
    }

    /**
     * onClick never looks at v, so every id listed here runs the full check-and-submit path.
     */
    override fun clickIds(): IntArray {
        return intArrayOf(
            R.id.submit
        )
    }
}
