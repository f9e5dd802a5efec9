/*
 * Builds centered XPopup confirmation dialogs from a bound layout, plus a privacy consent popup
 * that is shown until the user agrees. create sets up an XPopup Builder with a 300 dp width, lets
 * the caller adjust it, then builds an Alert and attaches it to the builder; both show overloads
 * call show() on that result. When the popup is created, onCreate fills the title and message and
 * wires the two buttons to report 0 or 1. It then applies the shared style and, after it, the
 * per-instance listener. showPrivacy checks a stored flag and either reports consent at once or
 * shows a CenterPopup whose buttons decide the outcome.
 */
package com.weltetra.wslib.ui.popup

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.weltetra.wslib.R
import com.weltetra.wslib.WSUtils
import com.weltetra.wslib.databinding.DialogAlertBinding
import com.weltetra.wslib.databinding.DialogFirstXiyiBinding
import com.weltetra.wslib.task.TaskManager
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.XPopup.Builder
import com.lxj.xpopup.core.CenterPopupView

/**
 * Per-instance popup; _popupListener runs after the shared style, so it can override anything
 * style changed.
 */
class Alert(
    context: Context,
    private val title: String? = null,
    private val message: String,
    private val actionListener: (action: Int) -> Unit,
    private val _popupListener: ((customPopup: Alert, viewBind: DialogAlertBinding) -> Unit)? = null
) :
    CenterPopupView(context) {
    /**
     * Inflated without a parent on first access, so its root starts with no layout params.
     */
    private val viewBind by lazy {
        DialogAlertBinding.inflate(LayoutInflater.from(context))
    }

    /**
     * Replaces the default inflation with the binding root and places it in centerPopupContainer.
     */
    override fun addInnerContent() {
        contentView = viewBind.root
        // A root inflated without a parent has null params, so MATCH_PARENT by WRAP_CONTENT params
        // are created here; width is then bounded by the builder's popupWidth.
        var layoutParams = contentView.layoutParams as FrameLayout.LayoutParams?
        if (null == layoutParams) {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        layoutParams.gravity = Gravity.CENTER
        centerPopupContainer.addView(contentView, layoutParams)
    }

    override fun onCreate() {
        super.onCreate()
        // A null title leaves the layout's title view untouched, while an empty string hides it,
        // so callers choose between the two.
        title?.also {
            if (StringUtils.isEmpty(it)) {
                viewBind.title.visibility = GONE
            } else {
                viewBind.title.text = it
            }
        }
        viewBind.message.text = message
        // 0 = cancel, 1 = confirm
        viewBind.cancel.setOnClickListener {
            // dismiss runs before the callback, so the callback sees the popup already closing.
            dismiss()
            actionListener.invoke(0)
        }
        viewBind.confirm.setOnClickListener {
            dismiss()
            actionListener.invoke(1)
        }

        // Read on each onCreate, so a style assigned before any later popup is created applies to
        // that popup.
        style?.invoke(viewBind)

        _popupListener?.invoke(this, viewBind)
    }


    companion object {
        /**
         * The view passed in, or the default layout, must contain views with R.id.cancel,
         * R.id.confirm and R.id.message, since all three are looked up by id without null checks.
         */
        fun showPrivacy(
            context: Context,
            view: View? = null,
            message: ((TextView) -> Unit)? = null,
            builderListener: ((Builder) -> Unit)? = null,
            popupListener: ((CenterPopup, View) -> Unit)? = null,
            action: (Boolean) -> Unit
        ) {
            // The privacy popup is shown only until the user has agreed once
            val agreed = SPStaticUtils.getBoolean("first_splash_xy", false)
            // When consent is already stored, no UI is shown and action receives true immediately.
            if (agreed) {
                action.invoke(true)
                return
            }
            val content = view ?: DialogFirstXiyiBinding.inflate(LayoutInflater.from(context)).root
            // Back press and outside touches are disabled, so the popup can only be closed through
            // its buttons; builderListener runs last and can override these settings.
            CenterPopup.show(context, content, {
                it.dismissOnTouchOutside(false)
                it.dismissOnBackPressed(false)
                it.popupWidth(SizeUtils.dp2px(260f))
                builderListener?.invoke(it)
            }, { popup, view ->
                val cancel = view.findViewById<View>(R.id.cancel)
                // Declining reports false and then exits the app.
                cancel.setOnClickListener {
                    popup.dismiss()
                    action.invoke(false)
                    AppUtils.exitApp()
                }
                view.findViewById<View>(R.id.confirm).setOnClickListener {
                    // The flag is persisted before dismissal, so later calls take the early
                    // return; action receives true 500 ms later, posted on the clicked view.
                    SPStaticUtils.put("first_splash_xy", true)
                    popup.dismiss()
                    TaskManager.newInstance().preTaskEnable(true)
                    it.postDelayed({
                        action.invoke(true)
                    }, 500)
                }

                if (null != message) {
                    val messageView = view.findViewById<TextView>(R.id.message)
                    message.invoke(messageView)
                }
                // Without a custom message callback, the default text is built with two bracketed
                // agreement titles turned into colorAccent click spans.
                if (message == null) {
                    val messageView = view.findViewById<TextView>(R.id.message)
                    SpanUtils.with(messageView)
                        .append(
                            "感谢您信任并使用" + AppUtils.getAppName() +
                                    "!\n我们将持续采取互联网行业通行的技术措施和数据安全保护措施，保护您的隐私和个人信息安全您可通过阅读完整的"
                        )
                        .append("《用户协议》")
                        .setClickSpan(context.getColor(R.color.colorAccent), false) {
                            // The first link calls toWeb(1), the second toWeb(0).
                            WSUtils.toWeb(1)
                        }
                        .append("和")
                        .append("《隐私政策》")
                        .setClickSpan(context.getColor(R.color.colorAccent), false) {
                            WSUtils.toWeb(0)
                        }
                        .append(
                            "了解详情。\n" +
                                    "在上述协议中，我们将向您说明我们如何为您提供服务并保障您的用户权益，如何收集、使用、保存、共享和保护您的相关信息，以及为您提供的访问、修改、删除和您相关的信息的方式。我们会严格按照您的授权，在上述协议约定的范围内收集、存储和使用您注册信息、设备信息、日志信息、图片信息、剪切板信息、IP信息或其他经您授权的信息。使用本产品需要接入数据网络或WLAN网络。可能产生流量费用，具体详情需请您咨询当地运营商。如您已经充分阅读、理解并接受以上两份协议的内容，请您点击“同意并继续”开始接受我们的服务。"
                        )
                        .create()
                }

                // Runs after all default wiring, so it can replace the click listeners or the
                // text.
                popupListener?.invoke(popup, view)

            })
        }

        /**
         * Always uses the default layout, so the view handed to popupListener can be rebound as
         * DialogFirstXiyiBinding.
         */
        fun showPrivacyDef(
            context: Context,
            message: ((TextView) -> Unit)? = null,
            popupListener: ((CenterPopup, DialogFirstXiyiBinding) -> Unit)? = null,
            action: (Boolean) -> Unit
        ) {
            showPrivacy(context, null, message, null, { popup, view ->
                popupListener?.invoke(popup, DialogFirstXiyiBinding.bind(view))
            }, action)
        }

        /**
         * builderListener runs after the 300 dp width is set, so it can override the width.
         */
        fun create(
            context: Context,
            title: String? = null,
            message: String,
            builderListener: ((Builder) -> Unit)? = null,
            popupListener: ((Alert, DialogAlertBinding) -> Unit)? = null,
            actionListener: (action: Int) -> Unit
        ): Alert {
            val builder = Builder(context)
            builder.popupWidth(SizeUtils.dp2px(300f))
            builderListener?.invoke(builder)
            return Alert(context, title, message, actionListener, popupListener)
                .also { builder.asCustom(it) }
        }

        /**
         * Shortcut with no title, so the title view keeps its layout default.
         */
        fun show(
            context: Context,
            message: String,
            actionListener: (action: Int) -> Unit
        ) {
            show(context, null, message, null, null, actionListener)
        }

        fun show(
            context: Context,
            title: String? = null,
            message: String,
            builderListener: ((Builder) -> Unit)? = null,
            onBind: ((Alert, DialogAlertBinding) -> Unit)? = null,
            actionListener: (action: Int) -> Unit
        ) {
            create(context, title, message, builderListener, onBind, actionListener).show()
        }


        /**
         * Shared by every Alert because it lives in the companion object; null means no extra
         * styling.
         */
        var style: ((binding: DialogAlertBinding) -> Unit)? = null

    }


}
