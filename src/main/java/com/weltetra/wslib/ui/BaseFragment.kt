/*
 * A fragment base that builds its content view once per instance and hands the same View back on
 * every later onCreateView. The view comes from data binding, from view binding through the
 * subclass's type argument, or from getContentView or a layout id. onCreate keeps the activity as
 * mContext, runs initObj, and registers with EventBus when isEvent is true. Non-lazy fragments run
 * initView and initData in onCreateView and loadData in onActivityCreated. Lazy fragments, the
 * default, run all three once in lazyInit, triggered by the first resume, a visible hint once the
 * view exists, or being unhidden. ShowListeners hear the same visibility changes.
 */
package com.weltetra.wslib.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.weltetra.wslib.ClickBind
import com.weltetra.wslib.ClickListener
import com.weltetra.wslib.WRouter
import com.weltetra.wslib.net.Logs
import com.weltetra.wslib.net.model.ViewModelFactory
import java.lang.reflect.ParameterizedType
import org.greenrobot.eventbus.EventBus

open class BaseFragment<T : ViewBinding> : Fragment(),ClickListener {

    private var _viewBind: T? = null
    /**
     * Throws NullPointerException whenever _viewBind is null: before the first onCreateView and
     * after onDestroy.
     */
    val viewBind get() = _viewBind!!
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set once per instance from the host activity, and string and color resolve through it.
        mContext = requireActivity()
        Logs.d("Base",this::class.java.simpleName+"  onCreate")
        initObj()
        if (isEvent()) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Listeners are notified in the order they were added. addShowListener skips one that is
     * already present by equals.
     */
    private val showListeners = ArrayList<ShowListener>()


    interface ShowListener {
        fun show(isShow: Boolean)
    }

    /**
     * Built on the first onCreateView and then kept. Later calls, such as after the view is
     * destroyed while on the back stack, return the same View and skip initView and initData.
     */
    private lateinit var contentView:View
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!::contentView.isInitialized) {
            if (isDataBind()){
                // attachToRoot is false, so the container only supplies layout params, and the
                // FragmentManager adds the view.
                _viewBind =DataBindingUtil.inflate<ViewDataBinding>(inflater,contentViewId(),container,false) as T?
                viewModel()?.let { model->
                    try {
                        _viewBind!!::class.java.methods.first { it.name == "setViewModel" && it.parameterTypes[0].isInstance(model) }
                            .invoke(_viewBind,model)
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                }
                this.contentView=viewBind.root

            }else if (isBind()) {
                this::class.java.genericSuperclass.let {
                    val cls=(it as ParameterizedType).actualTypeArguments[0] as Class<*>
                    // Uses the same type-argument lookup as BaseActivity, so the direct superclass
                    // must be BaseFragment<SomeBinding>. It uses the fragment's own layoutInflater
                    // rather than the inflater parameter, and the one-argument inflate, so no
                    // parent is given.
                    _viewBind=cls.getDeclaredMethod("inflate",LayoutInflater::class.java)
                        .invoke(null,layoutInflater) as T
                    this.contentView=viewBind.root
                }

            } else{
                // If a subclass overrides getContentView and returns a View, that View is used
                // instead of inflating contentViewId() with a null parent.
                this.contentView = if (getContentView()==null) inflater.inflate(contentViewId(),null) else getContentView()!!
            }
            // Unlike BaseActivity, clicks are bound on every route, including plain layout ids.
            ClickBind.bind(this,contentView)
            if (!isLazy()) {
                initView()
                initData()
            }
        }
        return contentView
    }

    lateinit var mContext:Context

    fun string(@StringRes res: Int): String = mContext.getString(res)

    fun color(@ColorRes res: Int): Int = mContext.getColor(res)
    protected open fun viewModel(): ViewModel?=null
    open fun isBind(): Boolean = true
    open fun isDataBind(): Boolean = false
    override fun clickIds(): IntArray =IntArray(0)

    override fun clickView(): Array<View> =arrayOf()

    /**
     * Non-lazy fragments load here, after onCreateView has already run initView and initData.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!isLazy()) {
            loadData()
        }
    }

    open fun isLazy(): Boolean = true

    /**
     * Set by the first lazyInit. Because it is protected, a subclass can reset it to false so the
     * next trigger runs initView, initData and loadData again.
     */
    protected var isInit: Boolean = false

    private fun lazyInit() {
        if (isInit) {
            return
        }
        isInit = true
       initView()
       initData()
       loadData()
    }

    open fun refresh() {

    }

    /**
     * 可见时刷新
     **/
    override fun onResume() {
        // Listeners hear true before lazyInit runs, so they see the fragment shown before its
        // first load.
        super.onResume()
        for (showListener in showListeners) {
            showListener.show(true)
        }
        if (isLazy()) {
            lazyInit()
        }
    }

    override fun onPause() {
        super.onPause()
        for (showListener in showListeners) {
            showListener.show(false)
        }
    }


    fun addShowListener(showListener: ShowListener) {
        if (showListeners.contains(showListener)) {
            return
        }
        showListeners.add(showListener)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Listeners get every hint, true or false, whether or not the view exists yet.
        for (showListener in showListeners) {
            showListener.show(isVisibleToUser)
        }
        // A hint given before the view exists waits for onResume, which runs lazyInit then.
        if (isVisibleToUser && isLazy() && ::contentView.isInitialized) {
            lazyInit()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Any exception from a listener or from lazyInit is swallowed. A listener that throws
        // stops the remaining listeners and skips lazyInit for this change.
        try {
            for (showListener in showListeners) {
                showListener.show(!hidden)
            }
            if (!hidden && isLazy()) {
                lazyInit()
            }
        } catch (e: Exception) {

        }
    }

    open fun initObj(){
        WRouter.inject(this)
    }

    open fun isEvent(): Boolean = false

    open fun contentViewId(): Int = 0

    open fun initView() {

    }


    open fun initData() {

    }

    open fun loadData() {

    }

    /**
     * Searches contentView, so calling this before the first onCreateView throws
     * UninitializedPropertyAccessException.
     */
    fun<T:View> findViewById(@IdRes id:Int):T=contentView.findViewById(id)

    fun <T : ViewModel> getViewModel(modelClass: Class<T>): T =
        ViewModelFactory.viewModel(this, modelClass)

    /**
     * Passes the host activity as the owner, where getViewModel passes this fragment.
     */
    fun <T : ViewModel> getViewModelByAct(modelClass: Class<T>): T =
        ViewModelFactory.viewModel(requireActivity(), modelClass)


    // Null until the content view has been created, so subclasses without a custom view fall back to contentViewId()
    open fun getContentView(): View? = if (::contentView.isInitialized) contentView else null


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dropped only here: it binds contentView, which each onCreateView hands back.
        _viewBind = null
        // Must match the isEvent answer used at registration in onCreate.
        if (isEvent()) {
            EventBus.getDefault().unregister(this)
        }
        Logs.d("Base",this::class.java.simpleName+"  onDestroy")
    }
}
