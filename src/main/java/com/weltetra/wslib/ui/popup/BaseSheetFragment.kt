/*
 * Hosts a bottom sheet whose content view comes from a ViewBinding, an overridden getContentView,
 * or a layout id. onCreate stores the context, calls initObj and sets the style. onCreateDialog
 * builds a SheetDialog, resolves the content view once and attaches it. onActivityCreated runs
 * cacheInit once and the init hooks. onStart sizes the sheet and attaches behaviorCallBack, which
 * onDestroy detaches. contentView persists on the instance across dialog recreation.
 */
package com.weltetra.wslib.ui.popup

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.weltetra.wslib.ClickBind
import com.weltetra.wslib.ClickListener
import com.weltetra.wslib.R
import com.weltetra.wslib.net.Logs
import com.weltetra.wslib.net.model.ViewModelFactory
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.SizeUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

open class BaseSheetFragment<T : ViewBinding> : BottomSheetDialogFragment(), ClickListener {

    lateinit var viewBind: T
    private var contentView: View? = null
    protected lateinit var mContext: Context
    private var behavior: BottomSheetBehavior<View>? = null
    var behaviorCallBack: BottomSheetBehavior.BottomSheetCallback? = null
    private var isInit = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = requireContext()
        initObj()
        // The style must be set before onCreateDialog, which passes the resulting theme into
        // SheetDialog.
        setStyle(STYLE_NORMAL, style())
    }

    open fun style(): Int {
        return R.style.TransBottomSheetDialogStyle_Dim
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog as BottomSheetDialog?
        val window = dialog?.window
        // Clears the sheet container's background so only the content's own background is drawn.
        window?.findViewById<View?>(com.google.android.material.R.id.design_bottom_sheet)?.setBackgroundResource(0)

        // Throws if the fragment has no dialog at this point.
        val layout = dialog!!.delegate
            .findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)

        // 动态修改父布局的layoutparams
        layout?.let {
            val params = layout.layoutParams as CoordinatorLayout.LayoutParams
            // 修改高度
            val peekHeight =
                if (peekHeight > 0) peekHeight else SizeUtils.getMeasuredHeight(contentView!!)
            // 修改高度
            params.height = peekHeight
            layout.layoutParams = params
            //重新设置拖起的高度
            behavior = BottomSheetBehavior.from(layout)
            behaviorCallBack?.let{
                behavior?.addBottomSheetCallback(behaviorCallBack!!)
            }
            // Peek height equals the container height, so the collapsed state shows the whole
            // sheet.
            behavior?.peekHeight = peekHeight
        }

        // Set on every onStart; on dismiss it runs the onDismiss hook and then removes this
        // fragment from its manager.
        dialog.setOnDismissListener {
            onDismiss()
            FragmentUtils.remove(this)
        }
    }

    open fun onDismiss() {}
    /**
     * Used both as the content's layout height in onCreateDialog and as the sizing choice in
     * onStart.
     */
    open val peekHeight: Int
        get() = ViewGroup.LayoutParams.WRAP_CONTENT

    fun <VM : ViewModel> getViewModel(modelClass: Class<VM>): VM {
        return ViewModelFactory.viewModel(this, modelClass)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = SheetDialog(requireContext(), theme)
        dialog.sheetDialogPreDismissListener = (object : SheetDialog.SheetDialogPreDismissListener {
            override fun sheetDialogPreDismiss() {
                preDismiss()
            }

        })
        // 设置软键盘显示或者隐藏
        val window = dialog.window
        val lp = window?.attributes
        // Turns off background dimming whatever the style sets.
        lp?.dimAmount = 0f
        window?.attributes = lp
        window?.setSoftInputMode(softInputMode())
        // Resolved only on the first dialog; in order, binding (isBind defaults to true), then
        // getContentView, then contentViewId. If none yields a view, the !! below throws. Clicks
        // are bound only on this first resolution.
        if (contentView == null) {
            if (isBind()) {
                val type: Type =
                    (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
                val cls = type as Class<T>
                val method = cls.getDeclaredMethod("inflate", LayoutInflater::class.java)
                viewBind = method.invoke(null, layoutInflater) as T
                contentView = viewBind.root
            } else if (getContentView() != null) {
                contentView = getContentView()
            } else if (contentViewId() != 0) {
                contentView = LayoutInflater.from(getContext())
                    .inflate(contentViewId(), null)
            }
            ClickBind.bind(this, contentView!!)
        }
        // A reused view may still sit in the previous dialog's container, and a view can have only
        // one parent.
        if (contentView!!.parent != null) {
            (contentView!!.parent as ViewGroup).removeView(contentView)
        }
        dialog.setContentView(contentView!!, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            peekHeight))
        (contentView!!.parent as View).setBackgroundColor(Color.TRANSPARENT)
        return dialog
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // cacheInit runs once per instance. The three calls below run on every activity creation;
        // if one throws, the failure is logged and the half-built sheet is dismissed.
        if (!isInit) {
            cacheInit()
            isInit = true
        }
        try {
            initView()
            initData()
            loadData()
        } catch (e: Exception) {
            Logs.e(this, e.stackTraceToString())
            dismissAllowingStateLoss()
        }
    }

    /**
     * get content view
     *
     * @return view
     */
    open fun getContentView():View?{
        return contentView
    }

    /**
     * If dialog is showing
     */
    fun isShowing(): Boolean {
        // False while no dialog exists.
        return getDialog()?.isShowing ?: false
    }

    open fun cacheInit() {}
    open fun initObj() {}
    open fun initView() {}
    open fun initData() {}
    open fun preDismiss() {}

    /**
     * 点击监听
     */
    override fun clickView(): Array<View?> {
        return arrayOfNulls(0)
    }

    override fun clickIds(): IntArray {
        return IntArray(0)
    }

    open fun loadData() {}

    /**
     * 软键盘模式，默认 SOFT_INPUT_ADJUST_NOTHING
     */
    open fun softInputMode(): Int {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
    }

    /**
     * Zero means no layout id; consulted only when isBind is false and getContentView returns
     * null.
     */
    open fun contentViewId(): Int {
        return 0
    }

    open fun isBind(): Boolean {
        return true
    }

    open fun show(manager: FragmentManager) {
        try { //未处理状态丢失
            // Exceptions from show, such as one after state is saved, are swallowed, so the sheet
            // may silently not appear.
            show(manager, javaClass.simpleName)
        } catch (e: Exception) {
        }
    }

    fun <T : View?> findViewById(id: Int): T {
        // The return type is inferred at the call site; throws before the content view is
        // resolved.
        return contentView!!.findViewById(id)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the callback added in onStart so the behavior does not keep calling into this
        // fragment.
        behaviorCallBack?.let{
            behavior?.removeBottomSheetCallback(behaviorCallBack!!)
        }
    }

}
