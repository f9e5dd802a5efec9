/*
 * Base class for one-key login providers: subclasses implement initialization, token preloading
 * and showing the login screen, reporting results through callbacks, and share protected flags for
 * init, preload and loading state.
 */
package com.weltetra.wslib

import android.app.Activity

abstract class OnKeyLogin {
    /**
     * Holds status codes 1, -1, -2 and -3 as constants; the annotation itself is kept at runtime.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class OnKeyState {
        companion object {
            const val SUCCESS = 1
            const val ERROR = -1
            const val BACK = -2
            const val INITERROR = -3
        }
    }

    /*
        预加载成功标志位
     */
    protected var isPreLogin = false

    /*
        是否初始化
     */
    protected var isInit = false

    /*
        是否正在加载中
     */
    protected var isLoading = false
    protected var preSuccessListener: ((Boolean) -> Unit)? = null
    protected var isLoadPre = false

    /*
        @down 获取预加载登录Token
        @paran activity 当前上下文
        @paran successListener 获取结果回调
    */
    abstract fun preLogin(activity: Activity, successListener: (Boolean) -> Unit)

    /*
        @down 获取一键登录Token
        @paran activity 当前上下文
        @paran actionListener 获取结果回调
    */
    abstract fun showOneKeyLogin(activity: Activity, actionListener: (Int, String, String) -> Unit)

    abstract fun onKeyInit(callBack: (Boolean) -> Unit)
}
