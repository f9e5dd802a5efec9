/*
 * Builds a feedback screen with four parts: a three-column grid of up to six picked pictures, a
 * horizontal row of four type labels where at most one can be selected, a text box and a contact
 * field. PicSelector supplies the pictures, and its listener rebuilds the grid after each gallery
 * pick. The same selector uploads them when submit is pressed. The submit handler checks both
 * fields, uploads the pictures, then joins the selected label, the text and the picture urls into
 * one string. That string is sent with the contact through the feedback API, and the activity
 * closes on success.
 */
package com.weltetra.wslib.ui.frag

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.weltetra.wslib.OnClick
import com.weltetra.wslib.PicSelector
import com.weltetra.wslib.R
import com.weltetra.wslib.Router
import com.weltetra.wslib.databinding.FragOpinionBinding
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

@Router(event = "意见反馈", path = "")
class OpinionFrag : BaseFragment<FragOpinionBinding>() {

    /**
     * Holds mixed items: LocalMedia picks, plus a trailing Int 0 that marks the add cell while
     * fewer than six pictures are picked.
     */
    private val adapter by lazy {
        object : BaseQuickAdapter<Any, BViewHolder>() {
            override fun onBindViewHolder(holder: BViewHolder, position: Int, item: Any?) {
                if (null == item) return
                // an Int item stands for the "add picture" cell
                if (item is Int) {
                    holder.gone(R.id.pic).visible(R.id.add)
                } else if (item is LocalMedia) {
                    holder.visible(R.id.pic).gone(R.id.add).image(R.id.pic, item.availablePath)
                }
            }

            override fun onCreateViewHolder(
                context: Context, parent: ViewGroup, viewType: Int
            ): BViewHolder {
                // Cell height splits the screen width minus 50dp across three columns. With a
                // 1080px screen at 3x density that is (1080 - 150) / 3 = 310px. The lambda sets
                // 5dp margins on every side and must return the params.
                return BViewHolder(
                    context.inflate(
                        R.layout.item_add_pic,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(50f)) / 3
                    ) {
                        it.topMargin = SizeUtils.dp2px(5f)
                        it.marginStart = SizeUtils.dp2px(5f)
                        it.marginEnd = SizeUtils.dp2px(5f)
                        it.bottomMargin = SizeUtils.dp2px(5f)
                        it
                    })
            }
        }
    }

    private val picSelector by lazy { PicSelector(this) }
    /**
     * Label of the selected chip; empty means none is chosen, and then no type line is sent.
     */
    private var selText = ""

    override fun initView() {
        super.initView()
        viewBind.recycler.layoutManager = GridLayoutManager(mContext, 3)
        viewBind.recycler.adapter = adapter
        // Seeds the grid with only the add cell.
        adapter.add(0)
        // Any cell click opens the gallery capped at 6. The listener replaces the grid with the
        // whole returned selection and re-adds the add cell only while below the cap, so six picks
        // leave no add cell.
        adapter.setOnItemClickListener { adapter, view, position ->
        picSelector.setUrlListener { urls, list ->
            adapter.submitList(arrayListOf<Any>().apply {
                addAll(list)
            })
            if (list.size < 6) {
                adapter.add(0)
            }
        }.gallery(6)
        }

        viewBind.recyclerView.layoutManager =
            LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        // Gaps are 15dp before the first chip and after index 3, and 5dp elsewhere. That gives
        // 15+5+5+5 on the left and 5+5+5+15 on the right, 60dp in all, which the chip width
        // subtracts.
        viewBind.recyclerView.addItemDecoration(GapDecoration(LinearLayoutManager.HORIZONTAL) { rect, index ->
            if (index == 0) {
                rect.left = SizeUtils.dp2px(15f)
            } else {
                rect.left = SizeUtils.dp2px(5f)
            }
            if (index == 3) {
                rect.right = SizeUtils.dp2px(15f)
            } else {
                rect.right = SizeUtils.dp2px(5f)
            }
        })
        viewBind.recyclerView.adapter = object : BaseQuickAdapter<String, BViewHolder>() {
            override fun onBindViewHolder(holder: BViewHolder, position: Int, item: String?) {
                if (null == item) return
                holder.itemView.apply {
                    this as SuperTextView
                    this.text = item
                    // The chip equal to selText is drawn red with white text; every other chip is
                    // grey with black text.
                    if (item == selText) {
                        this.solid = Color.parseColor("#FF2442")
                        this.setTextColor(Color.WHITE)
                    } else {
                        this.solid = Color.parseColor("#EEEEEE")
                        this.setTextColor(Color.BLACK)
                    }
                }
            }

            override fun onCreateViewHolder(
                context: Context, parent: ViewGroup, viewType: Int
            ): BViewHolder {
                return BViewHolder(SuperTextView(context).apply {
                    // Four chips share the screen width minus those 60dp of gaps.
                    layoutParams = ViewGroup.MarginLayoutParams(
                        (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(60f)) / 4,
                        SizeUtils.dp2px(35f)
                    )
                    this.textSize = 15f
                    this.setTextColor(Color.BLACK)
                    this.gravity = Gravity.CENTER
                    this.corner = SizeUtils.dp2px(5f).toFloat()
                    this.solid = Color.parseColor("#EEEEEE")
                })
            }
        }.apply {
            // Moves the selection by refreshing only the old and new chips. Clicking the already
            // selected chip returns early, so a label cannot be unselected.
            setOnItemClickListener { adapter, view, position ->
                if (adapter.getItem(position) == selText) return@setOnItemClickListener
                val oldIndex = adapter.items.indexOf(selText)
                selText = adapter.items[position]
                adapter.notifyItemChanged(oldIndex)
                adapter.notifyItemChanged(position)
            }
            submitList(arrayListOf("功能建议", "产品bug", "吐槽", "其他"))
        }
    }

    /**
     * onClick ignores v, so every id listed here runs the same submit path.
     */
    override fun clickIds(): IntArray {
        return intArrayOf(R.id.submit)
    }

    @OnClick
    private fun onClick(v: View) {
        // Both the text and the contact must be non-empty; the first missing one shows a toast and
        // stops the send.
        if (viewBind.input.text.isNullOrEmpty()) {
            ToastUtils.showShort("请输入反馈内容~")
            return
        }
        if (viewBind.phone.text.isNullOrEmpty()) {
            ToastUtils.showShort("请输入联系方式~")
            return
        }
        KeyboardUtils.hideSoftInput(activity)
        // The picked pictures are uploaded first; the chosen label and their urls go with the text.
        picSelector.upload { urls ->
            // A failed upload has shown its error, and nothing is sent without its pictures.
            if (urls == null && !picSelector.selResult.isNullOrEmpty()) return@upload
            // With label 吐槽, text abc and no pictures, urls is null, so the content is 反馈类型:吐槽 and
            // abc joined by a newline.
            val content = listOfNotNull(selText.ifEmpty { null }?.let { "反馈类型:$it" }, "${viewBind.input.text}", urls?.let { "图片:$it" })
            // The contact goes as its own argument. On error the message is toasted and the screen
            // stays; on success a thank-you toast shows and the host activity finishes.
            RetrofitUtils.api(Api::class.java)
                .feedback("${viewBind.phone.text}", content.joinToString("\n")).get<String>(this, error = {
                    toast(it)
                }) {
                    toast("我们已收到您的反馈，感谢您的支持！")
                    activity?.finish()
                }
        }

    }
}
