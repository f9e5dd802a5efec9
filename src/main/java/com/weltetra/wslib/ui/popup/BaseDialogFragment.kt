/*
 * Shows a dialog fragment whose content is a ViewBinding inflated by reflection from the
 * subclass's type argument, hosted in an anonymous BaseDialog that passes contentView,
 * softInputMode and preDismiss back to this fragment. onCreateDialog inflates the binding, binds
 * clicks, calls preInitView, builds the dialog, calls initView and shows it. onStart then calls
 * initData and loadData. Subclasses customise the dialog by overriding these empty hooks and
 * themeResId.
 */
package com.weltetra.wslib.ui.popup

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.annotation.CallSuper
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.weltetra.wslib.ClickBind
import com.weltetra.wslib.ClickListener
import com.weltetra.wslib.R
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * @简述： 通用的DialogFragment,简化用户操作
 */
open class BaseDialogFragment<T : ViewBinding> : AppCompatDialogFragment(), ClickListener {


    protected lateinit var viewBind: T// viewBinding
    private lateinit var dialog: BaseDialog<T>

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Works only when the concrete class extends this one directly with a concrete binding,
        // e.g. class X : BaseDialogFragment<FooBinding>(); otherwise one of the casts throws.
        val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        val cls = type as Class<T>
        // Generated binding classes expose a static inflate(LayoutInflater), so invoke is called
        // with a null receiver.
        val method = cls.getDeclaredMethod("inflate", LayoutInflater::class.java)
        viewBind = method.invoke(null, layoutInflater) as T
        ClickBind.bind(this, viewBind.root)

        preInitView()
        dialog = object : BaseDialog<T>(requireContext(), themeResId()) {
            override fun contentView(): View {
                return viewBind.root
            }

            override fun preDismiss() {
                this@BaseDialogFragment.preDismiss()
            }

            override fun softInputMode(): Int {
                return this@BaseDialogFragment.softInputMode()
            }

            // The binding was already inflated above in the fragment, so this reports false.
            override fun isBind(): Boolean {
                return false
            }
        }
        // DialogFragment sets its own dismiss listener after this returns, replacing this one;
        // preDismiss is reached through BaseDialog.dismiss instead.
        dialog.setOnDismissListener {
            preDismiss()
        }
        initView()
        dialog.show()
        return dialog
    }

    @CallSuper
    override fun onStart() {
        super.onStart()
        // onStart runs again each time the fragment restarts, so initData and loadData repeat on
        // every return to the foreground.
        initData()
        loadData()
    }

    fun setCanceledOnTouchOutside(isOutSide: Boolean) {
        // dialog is lateinit, so calling this before onCreateDialog throws
        // UninitializedPropertyAccessException.
        dialog.setCanceledOnTouchOutside(isOutSide)
    }

    fun baseDialog(): BaseDialog<*> {
        return dialog
    }

    /**
     * 用户初始化试图
     */
    open fun initView() {}

    /**
     * 用户初始化数据
     */
    open fun initData() {}

    /**
     * 加载数据
     */
    open fun loadData() {}

    /**
     * 用户创建dialog之前需要做的事
     */
    open fun preInitView() {}

    /**
     * 点击监听
     */
    override fun clickView(): Array<View?> {
        // Empty by default, so no views get click handling unless a subclass overrides this or
        // clickIds.
        return arrayOfNulls(0)
    }

    override fun clickIds(): IntArray {
        return IntArray(0)
    }

    /**
     * 获取Theme
     */
    open fun themeResId(): Int {
        return R.style.alert_dialog
    }

    /**
     * 软键盘模式，默认 SOFT_INPUT_ADJUST_NOTHING
     */
    open fun softInputMode(): Int {
        return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
    }

    open fun preDismiss() {}

    open fun show(manager: FragmentManager) {
        try { //未处理状态丢失
            // Uses the class simple name as the tag; any exception from show, such as one after
            // state is saved, is swallowed, so the dialog may silently not appear.
            show(manager, javaClass.simpleName)
        } catch (e: Exception) {
        }
    }
}
