/*
 * Shows the detail form for one complaint category: its title, a row of tags to pick one from, a
 * grid of gallery pictures, and fields for content and phone. initView reads the category pair
 * from the arguments and wires both lists and the submit button. Submit checks the tag, then the
 * content, then the phone, shows the loading popup and calls commit. commit sends one text message
 * through CustomerWebService, and its listener dismisses the popup and then either finishes the
 * activity or toasts the error. selText is shared by the tag binding, the tag click handler, the
 * submit check and commit.
 */
package com.lormetro.yaokongqi.ui.frag

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.weltetra.wslib.PicSelector
import com.weltetra.wslib.Router
import com.weltetra.wslib.inflate
import com.weltetra.wslib.load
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
import com.lormetro.yaokongqi.R
import com.lormetro.yaokongqi.databinding.FragComplainDetailsBinding
import com.garvera.GarveRa
import com.garvera.GarveRaListener
import com.garvera.webservice.CustomerWebService

@Router(event = "投诉详情", path = "")
@Suppress("DEPRECATION")
class ComplaintDetailsFrag : BaseFragment<FragComplainDetailsBinding>() {

    /**
     * The category title and its tags. It is null until initView reads the arguments, so every
     * read uses a safe call.
     */
    var pair: Pair<String, List<String>>? = null

    /**
     * The picture grid holds mixed items: an Int entry draws the add tile and a LocalMedia entry
     * draws a picked picture from its available path. Items of any other type change nothing.
     */
    private val adapter by lazy {
        object : BaseQuickAdapter<Any, BViewHolder>() {
            override fun onBindViewHolder(holder: BViewHolder, position: Int, item: Any?) {
                item?.let {
                    when (it) {
                        is Int -> holder.gone(R.id.pic).visible(R.id.add)
                        is LocalMedia -> holder.visible(R.id.pic).gone(R.id.add)
                            .image(R.id.pic, it.availablePath)
                    }
                }
            }

            override fun onCreateViewHolder(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): BViewHolder {
                // Each tile is as wide as its grid cell and (screen width - 50dp) / 3 tall. For
                // example, a 1080px screen at density 3 gives (1080 - 150) / 3 = 310px.
                return BViewHolder(
                    context.inflate(
                        R.layout.item_add_pic,
                        -1,
                        (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(50f)) / 3
                    ) {
                        // Each tile gets 5dp on every side.
                        it.topMargin = SizeUtils.dp2px(5f)
                        it.marginStart = SizeUtils.dp2px(5f)
                        it.marginEnd = SizeUtils.dp2px(5f)
                        it.bottomMargin = SizeUtils.dp2px(5f)
                        it
                    }
                )

            }

        }
    }

    private val picSelector by lazy { PicSelector(this) }

    /**
     * The text of the selected tag. The tag binding highlights the item equal to it, and commit
     * sends it. It stays empty until a tag is clicked, and the submit check refuses that state.
     */
    var selText: String = ""
    /**
     * Shown on submit and dismissed by either commit callback.
     */
    private val loadingPopup by lazy { load(mContext, "提交中...") }

    override fun initView() {
        super.initView()
        // ComplaintFrag passes the clicked category under this same "pair" key. The nullable cast
        // leaves pair null when the argument is absent.
        pair = arguments?.getSerializable("pair") as Pair<String, List<String>>?
        viewBind.reasonTv.text = "举报理由:" + pair?.first
        viewBind.recycler.layoutManager = GridLayoutManager(mContext, 3)
        viewBind.recycler.adapter = adapter
        // The grid starts with only the add tile (the Int 0), so there is something to tap.
        adapter.add(0)
        // Any tile click, picture or add, calls gallery with 4. The result replaces the whole grid
        // instead of adding to it.
        adapter.setOnItemClickListener { picAdapter, _, _ ->
            picSelector.setUrlListener { _, medias ->
                val mutableList = mutableListOf<Any>()
                // Copying into a MutableList<Any> lets the add-tile Int sit beside LocalMedia
                // items. For example, two picks give [media, media, 0].
                mutableList.addAll(medias)
                picAdapter.submitList(mutableList)
                // keep the add tile while fewer than 4 pictures are picked
                if (medias.size < 4) {
                    picAdapter.add(0)
                }
            }.gallery(4, null, true)
        }

        viewBind.recyclerView.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
        // Index 0 gets 15dp on its left and index 3 gets 15dp on its right. Every other side gets
        // 5dp.
        viewBind.recyclerView.addItemDecoration(
            GapDecoration(RecyclerView.HORIZONTAL) { rect, i ->
                if (i == 0) {
                    rect.left = SizeUtils.dp2px(15f)
                } else {
                    rect.left = SizeUtils.dp2px(5f)
                }
                if (i == 3) {
                    rect.right = SizeUtils.dp2px(15f)
                } else {
                    rect.right = SizeUtils.dp2px(5f)
                }
            }
        )
        // The tag row adapter. Each tag is a SuperTextView whose fill and text colour show whether
        // it equals selText.
        viewBind.recyclerView.adapter = object : BaseQuickAdapter<String, BViewHolder>() {
            override fun onBindViewHolder(holder: BViewHolder, position: Int, item: String?) {
                // Null items are left unbound.
                item ?: return
                (holder.itemView as SuperTextView).apply {
                    text = item
                    // Both branches set fill and text colour because recycled views keep the
                    // colours from their last binding.
                    if (item == selText) {
                        setSolid(0xffff2442.toInt())
                        setTextColor(0xffffffff.toInt())
                    } else {
                        setSolid(0xffeeeeee.toInt())
                        setTextColor(0xff000000.toInt())
                    }
                }
            }

            override fun onCreateViewHolder(
                context: Context,
                parent: ViewGroup,
                viewType: Int
            ): BViewHolder {
                return BViewHolder(
                    SuperTextView(context).apply {
                        // Three tags fit across the screen at (screen width - 60dp) / 3 wide and
                        // 35dp tall. For example, 1080px at density 3 gives (1080 - 180) / 3 =
                        // 300px by 105px.
                        layoutParams = ViewGroup.MarginLayoutParams(
                            (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(60f)) / 3,
                            SizeUtils.dp2px(35f)
                        )
                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                        setTextColor(0xff000000.toInt())
                        gravity = Gravity.CENTER
                        setCorner(SizeUtils.dp2px(5f).toFloat())
                        setSolid(0xffeeeeee.toInt())
                    }
                )
            }
        }.also { tagAdapter ->
            tagAdapter.setOnItemClickListener { clickedAdapter, _, position ->
                if (clickedAdapter.getItem(position) == selText) {
                    // Clicking the tag that is already selected does nothing.
                    return@setOnItemClickListener
                }
                // The old index is looked up before selText changes, so only the old tag and the
                // new tag are rebound.
                val oldIndex = clickedAdapter.items.indexOf(selText)
                selText = clickedAdapter.items[position]
                tagAdapter.notifyItemChanged(oldIndex)
                tagAdapter.notifyItemChanged(position)
            }
            // The tags come from the category pair.
            tagAdapter.submitList(pair?.second)
        }

        // The phone and content text are read first and passed to commit. Checks run in the order
        // tag, content, phone, and the first failure shows a centred dark toast and stops.
        viewBind.submit.setOnClickListener {
            val phone = viewBind.phone.text.toString()
            val input = viewBind.input.text.toString()
            if (selText.isEmpty()) {
                ToastUtils.make().setMode("dark").setGravity(Gravity.CENTER, 0, 0)
                    .show("请选择举报标签~")
                return@setOnClickListener
            }
            viewBind.input.text ?: kotlin.run {
                ToastUtils.make().setMode("dark").setGravity(Gravity.CENTER, 0, 0)
                    .show("请输入举报投诉内容~")
                return@setOnClickListener
            }
            if (viewBind.input.text.isNullOrEmpty()) {
                ToastUtils.make().setMode("dark").setGravity(Gravity.CENTER, 0, 0)
                    .show("请输入举报投诉内容~")
                return@setOnClickListener
            }
            viewBind.phone.text ?: kotlin.run {
                ToastUtils.make().setMode("dark").setGravity(Gravity.CENTER, 0, 0)
                    .show("请输入联系方式~")
                return@setOnClickListener
            }
            if (viewBind.phone.text.isNullOrEmpty()) {
                ToastUtils.make().setMode("dark").setGravity(Gravity.CENTER, 0, 0)
                    .show("请输入联系方式~")
                return@setOnClickListener
            }
            // Hide the keyboard and show the loading popup before commit. Both callbacks dismiss
            // the popup.
            KeyboardUtils.hideSoftInput(activity)
            loadingPopup.show()
            commit(phone, input)
        }
    }

    /**
     * Sends the complaint as one formatted text built from the phone, selected tag, content and
     * device code, with an empty string as the first argument.
     */
    fun commit(connectMobile: String, connectContent: String) {
        val dDeviceCode = GarveRa.getInstance().getAppProfile().getdDeviceCode()
        CustomerWebService.customerAdvisePush("", "vip:否, 联系方式:" + connectMobile + ", 举报标签:" + selText
                + ",举报投诉内容:" + connectContent + ", 设备号:" + dDeviceCode + " ,用户ID:", object : GarveRaListener<Boolean?> {

            override fun onSuccess(result: Boolean?) {
                // Dismiss only while the popup is still showing.
                if (loadingPopup.isShow) {
                    loadingPopup.dismiss()
                }
                ToastUtils.make().setMode("dark").setGravity(Gravity.CENTER, 0, 0)
                    .show("投诉信息提交成功")
                // On success the hosting activity closes, which leaves the form.
                activity?.finish()
            }

            override fun onFail(code: String, message: String) {
                if (loadingPopup.isShow) {
                    loadingPopup.dismiss()
                }
                // On failure the form stays open with its input, so submit can be pressed again.
                // The toast shows the code and message from the listener.
                ToastUtils.showShort("投诉失败,错误码" + code + "," + message)
            }
        })
    }

}
