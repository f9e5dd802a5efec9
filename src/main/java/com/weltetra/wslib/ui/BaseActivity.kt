/*
 * An activity base. onCreate runs initObj, the optional background injection and super.onCreate,
 * in that order. It then sets the content by the first route that applies: data binding of
 * contentViewId with an optional view model, view binding from the subclass's type argument,
 * contentView(), or contentViewId(). After that it makes the status bar transparent, registers
 * with EventBus when isEvent is true, and pads for system insets. initView and initData run once
 * in onPostCreate, and loadData runs once in the first onResume. Touches are screened so the soft
 * keyboard can be hidden.
 */
package com.weltetra.wslib.ui

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.weltetra.wslib.ClickBind
import com.weltetra.wslib.ClickListener
import com.weltetra.wslib.WRouter
import com.weltetra.wslib.net.Logs
import com.weltetra.wslib.net.model.ViewModelFactory
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.noober.background.BackgroundLibrary
import java.lang.reflect.ParameterizedType
import org.greenrobot.eventbus.EventBus

/**
 * Passes itself to ClickBind as the ClickListener. clickIds and clickView default to empty.
 */
open class BaseActivity<T : ViewBinding> : AppCompatActivity(),ClickListener {

    /**
     * Only the data-binding and view-binding routes set this. When isBind and isDataBind are both
     * false, reading it throws UninitializedPropertyAccessException.
     */
    lateinit var viewBind: T
    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and before any layout exists, so overrides of initObj must
        // not touch views.
        initObj()
        // Injected before super.onCreate installs AppCompat's factory and before the layout is
        // inflated, so the views get their custom backgrounds.
        if (backgroundInject()){
            //noober层适配
            BackgroundLibrary.inject(this)
        }
        super.onCreate(savedInstanceState)
        Logs.d("Base",this::class.java.simpleName+"  onCreate")
        if (isDataBind()){
            viewBind =DataBindingUtil.setContentView<ViewDataBinding>(this,contentViewId()) as T
            viewModel()?.let { model ->
                try {
                    // The setter is the one whose parameter takes the view model. If no setter
                    // matches, the failure is only printed.
                    viewBind::class.java.methods.first { it.name == "setViewModel" && it.parameterTypes[0].isInstance(model) }
                        .invoke(viewBind, model)
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
            ClickBind.bind(this,viewBind.root)

        }else if (isBind()) {
            // The view-binding route. The binding class comes from the direct superclass's type
            // argument: class Main : BaseActivity<ActivityMainBinding>() gives
            // ActivityMainBinding, whose static inflate(LayoutInflater) is invoked with a null
            // receiver. For a class extending Main the superclass is not parameterized, so the
            // cast fails.
            this::class.java.genericSuperclass.let {
                val cls=(it as ParameterizedType).actualTypeArguments[0] as Class<*>
                viewBind=cls.getDeclaredMethod("inflate",LayoutInflater::class.java)
                    .invoke(null,layoutInflater) as T
                setContentView(viewBind.root)
                ClickBind.bind(this,viewBind.root)
            }
        }else if (contentView() != null) {
            setContentView(contentView())
        } else if (contentViewId() != 0){
            setContentView(contentViewId())
        }
        setStatusBarLightMode(statusBarLightMode())
        if (isEvent()){
            EventBus.getDefault().register(this)
        }

        if (enableImmersiveMode()){
            immersiveMode()
        }
    }
    /**
     * Pads the content view's bottom by the bottom system window inset and zeroes the other
     * paddings, so 48 px of navigation bar gives 48 px of bottom padding. Consuming the insets
     * stops child views from applying them again.
     */
    private fun immersiveMode() {
        findViewById<View>(android.R.id.content)?.setOnApplyWindowInsetsListener { v, insets ->
            v.setPadding(0, 0, 0, insets.systemWindowInsetBottom)
            insets.consumeSystemWindowInsets()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (!touchHideSoftInput()) {
            return super.dispatchTouchEvent(ev)
        }
        // Only ACTION_DOWN is checked. A tap outside the focused EditText clears focus and hides
        // the keyboard, but the tap still reaches the views below. When no EditText has focus and
        // the keyboard is up, the tap only hides the keyboard and is consumed.
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            val focus = currentFocus
            //获取可操作的EditText区域
            if (focus is EditText) {
                val location = Rect()
                focus.getGlobalVisibleRect(location)
                if (!location.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    focus.clearFocus()
                    //关闭弹出的软键盘
                    KeyboardUtils.hideSoftInput(this)
                }
            } else {
                //不是软键盘的操作
                if (KeyboardUtils.isSoftInputVisible(this)) {
                    KeyboardUtils.hideSoftInput(this)
                    return true
                }
            }
        }
        if (window.superDispatchTouchEvent(ev)) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }
    private fun setStatusBarLightMode(isLightMode:Boolean) {
        BarUtils.transparentStatusBar(this)
        BarUtils.setStatusBarLightMode(this, isLightMode)
    }

    override fun clickIds(): IntArray = IntArray(0)

    override fun clickView(): Array<View> = arrayOf()


    open fun backgroundInject(): Boolean = false

    protected open fun viewModel(): ViewModel? {
        return null
    }
    /**
     * Defaults to true, so a subclass that uses contentView() or contentViewId() without binding
     * must override this to false.
     */
    open fun isBind(): Boolean = true
    open fun isDataBind(): Boolean = false
    open fun contentView(): View? = null

    open fun contentViewId(): Int = 0
    /**
     * 初始化很多东西
     **/
    open fun initObj() {
        WRouter.inject(this)
    }

    open fun initView() {

    }


    open fun initData() {

    }

    open fun loadData() {

    }

    open fun isEvent(): Boolean = false
    open fun touchHideSoftInput(): Boolean = true
    open fun statusBarLightMode(): Boolean = true
    open fun enableImmersiveMode(): Boolean = true

    fun <T : ViewModel> getViewModel(modelClass: Class<T>): T =
        ViewModelFactory.viewModel(this, modelClass)


    /**
     * onPostCreate comes after onCreate and onStart and before onResume, so initView and initData
     * run before loadData. The flag limits them to one run per instance.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        if (!hasPostCreate) {
            initView()
            initData()
            hasPostCreate = true
        }

    }

    private var hasPostCreate: Boolean = false
    private var hasResume: Boolean = false




    /**
     * Only the first resume of this instance calls loadData, so coming back from another screen
     * does not reload.
     */
    override fun onResume() {
        super.onResume()
        if (!hasResume) {
            loadData()
            hasResume = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // isEvent must give the same answer here as in onCreate, or register and unregister fall
        // out of step.
        if (isEvent()){
            EventBus.getDefault().unregister(this)
        }
        Logs.d("Base",this::class.java.simpleName+"  onDestroy")
    }
}
