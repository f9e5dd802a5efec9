/*
 * Top-level Kotlin helpers for an Android app: view visibility and unit conversion, starting
 * activities and creating fragments with typed extras, reflective ViewBinding inflation,
 * RecyclerView adapter and pager wiring, MagicIndicator tab setup, a loading popup tied to the
 * lifecycle, membership and free-use gating, agreement dialogs, toasts and asset parsing. The
 * gating path reads the shared `vipInfo.value` and `NetConfig.instance?.isLogin`, runs either the
 * paid or the fallback callback, and `consumeUse` later writes the server's new `freeCount` back
 * into that same `vipInfo` object. `line` builds a `CommonNavigator` from an `IndicatorConfig`,
 * then binds it to a ViewPager2 through `bindViewPager2` or to a ViewPager through
 * `ViewPagerHelper`. Toasts go through `String.toast`, which picks a simple short toast or a
 * styled `Toaster` call depending on the duration.
 */
package com.weltetra.wslib

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.weltetra.wslib.net.JUtils
import com.weltetra.wslib.net.NetConfig
import com.weltetra.wslib.net.ResponseWrapper
import com.weltetra.wslib.net.RetrofitUtils
import com.weltetra.wslib.net.api.Api
import com.weltetra.wslib.net.get
import com.weltetra.wslib.ui.popup.Alert
import com.weltetra.wslib.widget.EmptyView
import com.weltetra.wslib.widget.OffsetLinePagerIndicator
import com.weltetra.wslib.widget.ScaleTransitionPagerTitleView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.chad.library.adapter4.BaseQuickAdapter
import com.hjq.toast.ToastParams
import com.hjq.toast.Toaster
import com.hjq.toast.style.BlackToastStyle
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import java.io.Serializable
import java.lang.reflect.Type
import java.nio.charset.Charset
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

/**
 * True makes the view VISIBLE, false makes it GONE rather than INVISIBLE, so a hidden view also
 * gives up its layout space.
 */
fun View.show(show: Boolean) {
    if (show)
        visible()
    else
        gone()
}

/**
 * Converts a dp amount to a whole pixel count through SizeUtils; the Int version below converts to
 * Float first, so both share one formula.
 */
val Float.dp: Int
    get() = SizeUtils.dp2px(this)

val Int.dp: Int
    get() = SizeUtils.dp2px(this.toFloat())

/**
 * Despite the name, this treats the value as sp and converts it to pixels with `sp2px`, so it
 * follows the user's font scale.
 */
val Float.px: Int
    get() = SizeUtils.sp2px(this)

/**
 * Builds the Intent from the current top activity and copies each map entry by its runtime type; a
 * value matching none of the branches is dropped without error, and a null map starts the activity
 * with no extras.
 */
fun start(clazz: Class<out AppCompatActivity>, map: Map<String, Any>? = null) {
    val intent = Intent(ActivityUtils.getTopActivity(), clazz)
    // The `when` order matters: String and the boxed numbers are also Serializable, and Parcelable
    // is tested before Serializable, so each value takes the most specific `putExtra` overload
    // that matches first.
    map?.forEach { (key, value) ->
        when (value) {
            is String -> intent.putExtra(key, value)
            is Int -> intent.putExtra(key, value)
            is Boolean -> intent.putExtra(key, value)
            is Parcelable -> intent.putExtra(key, value)
            is Float -> intent.putExtra(key, value)
            is Double -> intent.putExtra(key, value)
            is Long -> intent.putExtra(key, value)
            is Serializable -> intent.putExtra(key, value)
        }
    }
    ActivityUtils.startActivity(intent)
}

/**
 * Creates the fragment by reflection and fills its arguments with the same type matching as
 * `start`; the arguments Bundle is always set, and it stays empty when the map is null.
 */
fun instance(clazz: Class<out Fragment>, map: Map<String, Any>? = null): Fragment {
    val bundle = Bundle()
    // The fragment class needs a no-argument constructor.
    val fragment = clazz.getDeclaredConstructor().newInstance()
    map?.forEach { (key, value) ->
        when (value) {
            is String -> bundle.putString(key, value)
            is Int -> bundle.putInt(key, value)
            is Boolean -> bundle.putBoolean(key, value)
            is Parcelable -> bundle.putParcelable(key, value)
            is Float -> bundle.putFloat(key, value)
            is Double -> bundle.putDouble(key, value)
            is Long -> bundle.putLong(key, value)
            is Serializable -> bundle.putSerializable(key, value)
        }
    }
    fragment.arguments = bundle
    return fragment
}

/**
 * Looks up the static one-argument `inflate(LayoutInflater)` method of the binding class and calls
 * it with no receiver; this needs a reified type, so the function is inline, and a binding class
 * without that method throws NoSuchMethodException.
 */
@Suppress("UNCHECKED_CAST")
inline fun <reified T : ViewBinding> Context.viewBinding(): T {
    val inf = T::class.java.getDeclaredMethod("inflate", LayoutInflater::class.java)
    return inf.invoke(null, LayoutInflater.from(this)) as T
}

/**
 * Same reflective lookup as the Context version, but it uses this inflater directly instead of
 * building one from a Context.
 */
inline fun <reified T : ViewBinding> LayoutInflater.viewBinding(): T {
    val inf = T::class.java.getDeclaredMethod("inflate", LayoutInflater::class.java)
    return inf.invoke(null, this) as T
}

/**
 * Wires this adapter into the RecyclerView; an emptyId of 0 means no state view is enabled.
 */
fun BaseQuickAdapter<*, *>.attach(
    recyclerView: RecyclerView,
    layoutManager: RecyclerView.LayoutManager? = null,
    emptyId: Int = 0,
    decoration: RecyclerView.ItemDecoration? = null
) {
    // An existing layout manager is kept, and the parameter or a vertical LinearLayoutManager is
    // used only when none is set yet.
    if (recyclerView.layoutManager == null)
        recyclerView.layoutManager = layoutManager ?: LinearLayoutManager(recyclerView.context)
    // Each call adds the decoration again, so calling attach twice with a decoration doubles it.
    decoration?.let { recyclerView.addItemDecoration(it) }
    recyclerView.adapter = this
    if (emptyId != 0) {
        isStateViewEnable = true
        setStateViewLayout(recyclerView.context, emptyId)
        // Only the library's own empty layout gets the default EmptyView styling; custom empty
        // layouts are left as inflated.
        if (emptyId == R.layout.view_empty) {
            stateView?.let { EmptyView.setDefStyle(it) }
        }
    }
}

/**
 * state 为 2 时显示加载动画，否则显示空布局
 */
fun BaseQuickAdapter<*, *>.emptyState(state: Int) {
    // Returns quietly when the state view was never enabled by `attach` or has not been created,
    // so callers can invoke this on any adapter.
    if (!isStateViewEnable) {
        return
    }
    if (stateView == null) {
        return
    }
    if (state == 2) {
        // The progress view animates from 10% alpha and 20% scale up to full opacity and size over
        // 1000 ms; views missing from the state layout are skipped by the null-safe lookups.
        stateView?.findViewById<View>(R.id.progress)?.let {
            it.visibility = View.VISIBLE
            it.alpha = 0.1f
            it.scaleX = 0.2f
            it.scaleY = 0.2f
            it.animate()
                .alpha(1f)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .setDuration(1000)
                .start()
        }
        // INVISIBLE rather than GONE keeps the picture and text taking up space, so the layout
        // does not shift while loading.
        stateView?.findViewById<View>(R.id.empty_pic)?.visibility = View.INVISIBLE
        stateView?.findViewById<View>(R.id.empty_txt)?.visibility = View.INVISIBLE
    } else {
        stateView?.findViewById<View>(R.id.progress)?.visibility = View.GONE
        stateView?.findViewById<View>(R.id.empty_pic)?.visibility = View.VISIBLE
        stateView?.findViewById<View>(R.id.empty_txt)?.visibility = View.VISIBLE
    }
}

/**
 * 布局填充扩展
 * @param resource 布局
 * @param width 宽
 * @param height 高
 * @param layoutParams 布局参数回调
 */
fun Context.inflate(
    resource: Int,
    width: Int = ViewGroup.LayoutParams.MATCH_PARENT,
    height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    layoutParams: (ViewGroup.MarginLayoutParams) -> ViewGroup.MarginLayoutParams = { it }
): View {
    // A null root means the XML root's layout attributes are not used, so fresh MarginLayoutParams
    // (by default MATCH_PARENT wide and WRAP_CONTENT high) are built and passed through the
    // callback, which can set margins before they are applied.
    val v = LayoutInflater.from(this).inflate(resource, null)
    v.layoutParams = layoutParams(ViewGroup.MarginLayoutParams(width, height))
    return v
}

/**
 * Viewpager2滚动监听
 */
inline fun ViewPager2.onPageChange(
    crossinline onPageScrollStateChanged: (Int) -> Unit = { _ -> },
    crossinline onPageScrolled: (Int, Float, Int) -> Unit = { _, _, _ -> },
    crossinline onPageSelected: (Int) -> Unit = { _ -> }
) {
    // Every call registers a new callback that is never unregistered here, so calling it
    // repeatedly stacks listeners on the same pager.
    this.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            onPageSelected.invoke(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            onPageScrollStateChanged.invoke(state)
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            onPageScrolled.invoke(position, positionOffset, positionOffsetPixels)
        }
    })
}

/**
 * Forwards all three ViewPager2 scroll events to the indicator so its tabs and line follow swipes;
 * `line` uses this for ViewPager2 pagers.
 */
fun MagicIndicator.bindViewPager2(viewPager: ViewPager2) {
    viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {
            super.onPageScrollStateChanged(state)
            this@bindViewPager2.onPageScrollStateChanged(state)
        }

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            this@bindViewPager2.onPageSelected(position)
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            this@bindViewPager2.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }
    })

}

fun String.trimDot(): String {
    // Cuts at the first dot: "12.50" becomes "12" and ".5" becomes an empty string, while a string
    // with no dot is returned as it is.
    return if (contains(".")) substring(0, indexOf(".")) else this
}

/**
 * 分秒时间格式化
 */
fun Long.minSecSpan(): String {
    // Splits a count of seconds into minutes and seconds and zero-pads each below 10; for example,
    // 125 gives 2 and 5, so the result is "02:05". Minutes are not capped at 60, so 3725 gives
    // "62:05".
    val minute = this / 60
    val second = this % 60

    val m = if (minute < 10) "0$minute" else minute
    val s = if (second < 10) "0$second" else second

    return "$m:$s"
}

/**
 * Shows the wrapper's msg as a short toast via ToastUtils.
 */
fun ResponseWrapper.toast() = ToastUtils.showShort(msg)

/**
 * Parcelable序列化
 */
@Suppress("DEPRECATION", "kotlin:S6530")
inline fun <reified T> Intent.getParcelable(key: String): T? = if (Build.VERSION.SDK_INT >= 33) {
    this.getParcelableExtra(key, T::class.java)
} else {
    this.getParcelableExtra(key) as T?
}

/**
 * 根据比例(高/宽)动态调整ImageView大小
 */
fun ImageView.adapt(url: Any, maxRatio: Float = 1.1f, maxWidth: Int = -1, maxHeight: Int = -1) {
    // Once Glide delivers a non-null drawable, the image's height-to-width ratio picks which side
    // is fixed. For example, 1200 high by 1000 wide gives 1.2, which is above the default 1.1, so
    // the height becomes maxHeight and the width wraps. The default -1 equals MATCH_PARENT.
    GlideUtils.loadListener(this, url) {
        if (it != null) {
            val layoutParams = layoutParams
            if (it.intrinsicHeight.toFloat() / it.intrinsicWidth > maxRatio) {
                layoutParams.height = maxHeight
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                layoutParams.width = maxWidth
            }
            // The params are assigned back so the view requests a new layout; editing the fields
            // alone would not re-measure it.
            this.layoutParams = layoutParams
        }
    }
}

/**
 * 联合XPopup loading动画
 */
fun load(context: Context, title: String? = null): LoadingPopupView = context.run {
    val load = XPopup.Builder(this).asLoading()
    title?.let { load.setTitle(it) }
    // When the context has a lifecycle, for example an AppCompatActivity, the popup is dismissed
    // on onStop. Each call adds one more observer, which is never removed here, and the other
    // callbacks only call super.
    if (this is LifecycleOwner) {
        this.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
            }

            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
                load.dismiss()
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
            }
        })
    }
    return load
}

/**
 * MagicIndicator 标签与指示器配置
 */
fun MagicIndicator.line(
    config: IndicatorConfig,
    badgeExt: ((Int, BadgePagerTitleView) -> Unit)? = null,
    titleClickListener: ((Int) -> Unit)? = null
) {
    // Left padding defaults to 0 and adjust mode to false when unset; the right padding is passed
    // as it is.
    val navigator = CommonNavigator(context)
    navigator.setLeftPadding(config.leftPad ?: 0)
    navigator.setRightPadding(config.rightPad)
    navigator.setAdjustMode(config.adjustMode ?: false)
    navigator.setAdapter(object : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return config.titles.size
        }

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val view = ScaleTransitionPagerTitleView(context)
            // A title may be an IndicatorTitle, a string resource id, or any other value shown via
            // toString.
            view.text = when (val title = config.titles[index]) {
                is IndicatorTitle -> title.title()
                is Int -> context.getString(title)
                else -> title.toString()
            }
            // colors[0] is the unselected text color and colors[1] the selected one; colors[2] is
            // read later for the indicator, so a shown line needs at least three entries.
            view.normalColor = config.colors[0]
            view.selectedColor = config.colors[1]
            view.minScale = config.minScale ?: 1.0f
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.textSize ?: 15.0f)
            // Item padding is applied only when both left and right are non-zero; top or bottom
            // padding alone has no effect.
            if (config.itemLeftPadding != 0 && config.itemRightPadding != 0) {
                view.setPadding(
                    config.itemLeftPadding,
                    config.itemTopPadding,
                    config.itemRightPadding,
                    config.itemBottomPadding
                )
            }
            // A `bold` of true makes the text fake-bold in every state; otherwise `selBold`
            // controls bolding for the selected tab only.
            if (config.bold == true) {
                view.paint.isFakeBoldText = true
            } else {
                view.selBold = config.selBold
            }
            // The click listener runs first; then, with no pager, the indicator moves itself and
            // the adapter refreshes, while a ViewPager or ViewPager2 is moved and reports the
            // change back through its binding.
            view.setOnClickListener {
                titleClickListener?.invoke(index)
                when (val pager = config.viewPager) {
                    null -> {
                        this@line.onPageSelected(index)
                        notifyDataSetChanged()
                    }
                    is ViewPager2 -> pager.setCurrentItem(index)
                    is ViewPager -> pager.setCurrentItem(index)
                }
            }
            // With a badge callback, the title is wrapped in a BadgePagerTitleView that the
            // callback configures, and auto-cancel is turned off so the badge stays when the tab
            // is selected.
            if (badgeExt != null) {
                val badgeView = BadgePagerTitleView(context)
                badgeView.setInnerPagerTitleView(view)
                badgeExt(index, badgeView)
                badgeView.setAutoCancelBadge(false)
                return badgeView
            }
            return view
        }

        override fun getIndicator(context: Context): IPagerIndicator? {
            // The indicator choice is ordered: no line returns null, `isWrap` wins over
            // `isOffset`, and the plain line is the fallback.
            if (!config.isShowLine) {
                return null
            }
            if (config.isWrap) {
                // The wrap indicator fills a rounded background behind the title, using the larger
                // of each padding pair, for example 12 from a left of 8 and a right of 12.
                val indicator = WrapPagerIndicator(context)
                indicator.setRoundRadius(config.roundRadius ?: SizeUtils.dp2px(3.0f).toFloat())
                indicator.setFillColor(config.colors[2])
                indicator.setHorizontalPadding(Math.max(config.itemLeftPadding, config.itemRightPadding))
                indicator.setVerticalPadding(Math.max(config.itemTopPadding, config.itemBottomPadding))
                return indicator
            }
            if (config.isOffset) {
                // The offset line defaults to 4 dp high, 10 dp wide and a 3 dp radius, and also
                // takes an end color from the config.
                val indicator = OffsetLinePagerIndicator(context)
                indicator.setMode(config.mode ?: 2)
                indicator.setLineHeight(config.lineHeight ?: SizeUtils.dp2px(4.0f).toFloat())
                indicator.setLineWidth(config.lineWidth ?: SizeUtils.dp2px(10.0f).toFloat())
                indicator.setRoundRadius(config.roundRadius ?: SizeUtils.dp2px(3.0f).toFloat())
                indicator.setStartInterpolator(AccelerateInterpolator())
                indicator.setEndInterpolator(DecelerateInterpolator(2.0f))
                indicator.setXOffset(config.xOffset ?: SizeUtils.dp2px(5.0f).toFloat())
                indicator.setYOffset(config.yOffset)
                indicator.setColors(config.colors[2])
                indicator.setEndColor(config.selectedBgEndColor)
                return indicator
            }
            // The plain line defaults to 2 dp high, 10 dp wide, a 2 dp radius and a 5 dp x offset;
            // the mode defaults to 2 here and in the offset branch.
            val indicator = LinePagerIndicator(context)
            indicator.setMode(config.mode ?: 2)
            indicator.setLineHeight(config.lineHeight ?: SizeUtils.dp2px(2.0f).toFloat())
            indicator.setLineWidth(config.lineWidth ?: SizeUtils.dp2px(10.0f).toFloat())
            indicator.setRoundRadius(config.roundRadius ?: SizeUtils.dp2px(2.0f).toFloat())
            indicator.setStartInterpolator(AccelerateInterpolator())
            indicator.setEndInterpolator(DecelerateInterpolator(2.0f))
            indicator.setColors(config.colors[2])
            indicator.setXOffset(config.xOffset ?: SizeUtils.dp2px(5.0f).toFloat())
            indicator.setYOffset(config.yOffset)
            return indicator
        }
    })
    // The navigator is set before binding, and a null or other pager type is left unbound, in
    // which case tab clicks drive the indicator directly.
    setNavigator(navigator)
    when (val pager = config.viewPager) {
        is ViewPager2 -> bindViewPager2(pager)
        is ViewPager -> ViewPagerHelper.bind(this, pager)
    }
}

/**
 * 校对使用是否付费
 * @param use 校验
 * @param nullable 无付费回调
 * @param block 付费回调
 */
fun blockVerifyUse(use: UseLevel, nullable: () -> Unit = {}, block: () -> Unit) {
    // Decides between block and nullable from the current vipInfo. Audit mode always runs block,
    // and a VIP runs it unless the membership has expired. A non-VIP runs it only when the free
    // count stored under `use.key` in the `freeCount` JSON is above 0; a missing key parses to
    // null and counts as 0. This only checks; `consumeUse` spends a use.
    fun doBlock() {
        if (vipInfo.value == null) {
            nullable()
        } else {
            vipInfo.value.let {
                if (it == null) {
                    nullable()
                } else {
                    if (it.auditMode) {
                        block()
                    } else if (it.isVip()) {
                        // An expired VIP gets the fallback callback, a toast, and `toVip` with 0;
                        // an exhausted trial uses `toVip` with 1, so the VIP screen can tell the
                        // two cases apart.
                        if (it.isVipExpired()) {
                            nullable()
                            "会员已到期，开启会员继续体验~".toast(1500)
                            LoginUtils.toVip?.let { select -> select(0) }
                        } else {
                            block()
                        }
                    } else {
                        // A null freeCount is handed to the parser as an empty string, and any
                        // null result falls back to 0.
                        val freeCount = JUtils.parse(it.freeCount ?: "", Int::class.javaObjectType, use.key) ?: 0
                        if (freeCount > 0) {
                            block()
                        } else {
                            nullable()
                            "试用次数已用完，开启会员继续体验~".toast(1500)
                            LoginUtils.toVip?.let { select -> select(1) }
                        }
                    }
                }
            }
        }
    }

    // When logged out, nullable runs at once, and the check runs again only after login and the
    // user-info fetch succeed; a caller can therefore see nullable first and block later.
    if (NetConfig.instance?.isLogin == true) {
        doBlock()
    } else {
        nullable()
        // 登录成功并获取用户信息后再校验
        LoginUtils.showLogin {
            LoginUtils.getUserInfo { doBlock() }
        }
    }
}

/**
 * 消耗免费使用次数
 */
fun consumeUse(use: UseLevel) {
    // Only non-audit, non-VIP users spend a free use: the server is told which `use.key` was used,
    // the returned JSON's freeCount string replaces the cached one, and `update()` is called on
    // the info object. With no vipInfo, nothing happens.
    vipInfo.value?.let {
        if (!it.auditMode && !it.isVip()) {
            RetrofitUtils.api(Api::class.java)
                .freeUse(use.key)
                .get<String> { res ->
                    it.freeCount = JUtils.parse(res, String::class.java, "freeCount")
                    it.update()
                }
        }
    }
}

/**
 * 隐私政策同意校验
 */
fun blockAgreement(context: Context, agree: Boolean, block: () -> Unit) {
    // When already agreed, block runs at once; otherwise a dialog lists two linked terms, which
    // open `WSUtils.toWeb` with 1 and 0, and block runs only when the dialog reports result 1.
    if (agree) {
        block()
    } else {
        Alert.show(context, null, "", null, { _, vb ->
            SpanUtils.with(vb.message)
                .append("已阅读并同意")
                .append("《用户协议》")
                .setClickSpan(Utils.getApp().getColor(R.color.colorAccent), false) {
                    WSUtils.toWeb(1)
                }
                .append("和")
                .append("《隐私政策》")
                .setClickSpan(Utils.getApp().getColor(R.color.colorAccent), false) {
                    WSUtils.toWeb(0)
                }
                .append("并理解相关条款内容")
                .create()
        }) {
            if (it == 1) block()
        }
    }
}

/**
 * 会员服务协议同意校验
 */
fun blockVipAgreement(context: Context, agree: Boolean, block: () -> Unit) {
    // Same flow as `blockAgreement` with a third linked term opening `WSUtils.toWeb(2)`; block
    // again runs only on dialog result 1.
    if (agree) {
        block()
    } else {
        Alert.show(context, null, "", null, { p, vb ->
            SpanUtils.with(vb.message)
                .append("已阅读并同意")
                .append("《用户协议》")
                .setClickSpan(Utils.getApp().getColor(R.color.colorAccent), false) {
                    WSUtils.toWeb(1)
                }
                .append("、")
                .append("《隐私政策》")
                .setClickSpan(Utils.getApp().getColor(R.color.colorAccent), false) {
                    WSUtils.toWeb(0)
                }
                .append("及")
                .append("《会员服务协议》")
                .setClickSpan(Utils.getApp().getColor(R.color.colorAccent), false) {
                    WSUtils.toWeb(2)
                }
                .append("并理解相关条款内容")
                .create()
        }) {
            if (it == 1) block()
        }
    }
}

/**
 * A ResponseWrapper shows its msg; anything else its text.
 */
fun toast(msg: Any?, duration: Int? = null) = if (msg is ResponseWrapper) msg.toast() else "$msg".toast(duration)

fun String.toast(duration: Int? = null) {
    // A null or zero duration uses the plain short ToastUtils toast; any other value is passed to
    // Toaster with the black style.
    if (duration == null || duration == 0) {
        ToastUtils.showShort(this)
    } else {
        val params = ToastParams()
        params.text = this
        params.duration = duration
        params.style = BlackToastStyle()
        Toaster.show(params)
    }
}

/**
 * Treats this string as an asset path, reads `available()` bytes in a single read, decodes them as
 * UTF-8 and parses them into the given type. Any exception prints its stack trace and returns
 * null, and T is not checked against the type.
 */
fun <T> String.assetsData(type: Type): T? {
    return try {
        val input = Utils.getApp().assets.open(this)
        //创建缓存
        val buff = ByteArray(input.available())
        //读取缓存
        input.read(buff)
        //关闭
        input.close()
        JUtils.parse(String(buff, Charset.forName("UTF-8")), type)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
