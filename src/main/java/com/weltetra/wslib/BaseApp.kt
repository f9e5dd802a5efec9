/*
 * Mixin for the Application class that sets up process-wide libraries at startup. initApp installs
 * a release-only RxJava error handler, gives WebView a per-process data directory, registers
 * WSMainTask and WSPreTask with TaskManager and starts it, then calls config.initData. WSMainTask
 * sets up storage, logging, toasts, the configuration and ImageEngine's Glide loading; WSPreTask
 * does the visitor login, analytics and the crash handler. Implementers must supply store, a
 * ViewModelStore that clear empties, and the interface also serves as the CameraX config provider.
 */
package com.weltetra.wslib

import android.app.Application
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Process
import android.util.Log
import android.view.Gravity
import android.webkit.WebView
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraXConfig
import androidx.lifecycle.ViewModelStore
import com.weltetra.wslib.net.Logs
import com.weltetra.wslib.net.MMKVUtils
import com.weltetra.wslib.net.NetConfig
import com.weltetra.wslib.task.Task
import com.weltetra.wslib.task.TaskManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CrashUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.coorchice.library.ImageEngine
import com.hjq.toast.Toaster
import com.hjq.toast.style.BlackToastStyle
import com.noober.background.BLAutoInjectController
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import kotlin.system.exitProcess

interface BaseApp : CameraXConfig.Provider {

    /**
     * Finishes every activity ActivityUtils tracks; with killProcess true, exitProcess(0) then
     * ends the process, otherwise the process stays alive with no activities.
     */
    fun exit(killProcess: Boolean) {
        ActivityUtils.getActivityList().forEach {
            ActivityUtils.finishActivity(it)
        }
        if (killProcess) {
            exitProcess(0)
        }
    }

    /**
     * Sets SmartRefreshLayout's static default initializer, header creator and footer creator, so
     * layouts built afterwards share them.
     */
    fun initSmart() {
        SmartRefreshLayout.setDefaultRefreshInitializer { context, layout ->
            layout.setEnableScrollContentWhenLoaded(true)//是否在加载完成时滚动列表显示新的内容
            layout.setEnableOverScrollDrag(true)//是否启用越界拖动（仿苹果效果)
        }
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            ClassicsHeader(context)
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            ClassicsFooter(context).apply {
                // FixedBehind keeps the footer in place behind the content, which slides over it.
                setSpinnerStyle(SpinnerStyle.FixedBehind)
            }
        }
    }

    fun initApp(app: Application, config: NetConfig) {
        // 全局捕获异常，
        if (!Logs.debug) {
            // In release builds, errors RxJava cannot deliver are only logged as warnings; without
            // a handler RxJava passes them to the thread's uncaught-exception handler, which
            // usually crashes the app.
            RxJavaPlugins.setErrorHandler {
                LogUtils.w("errorHandler:${it.message}")
            }
        }
        // This API exists only from 28. The process name suffix gives each process its own WebView
        // data directory, because two processes may not share one, and the same one on every
        // launch. It must run before any WebView is created in this process.
        if (Build.VERSION.SDK_INT >= 28) {
            WebView.setDataDirectorySuffix(Application.getProcessName())
        }
        TaskManager.newInstance().app(app).addTask(WSMainTask()).addPerTask(WSPreTask()).start()
        config.initData()
    }

    fun clear() {
        // Clears every ViewModel held in store, which calls onCleared on each.
        store.clear()
    }

    override fun getCameraXConfig(): CameraXConfig {
        // CameraX uses the default Camera2 backend and logs only at ERROR level.
        return CameraXConfig.Builder.fromConfig(Camera2Config.defaultConfig())
            .setMinimumLoggingLevel(Log.ERROR)
            .build()
    }

    /**
     * Shared ViewModelStore that each implementer must provide.
     */
    var store: ViewModelStore


    class WSMainTask : Task() {

        override fun doTask(app: Application) {
            MMKVUtils.init(app)             // init MMKV
            BLAutoInjectController.setEnableAutoInject(false)       // 手动inject
            // utilCode
            LogUtils.getConfig().setLogSwitch(Logs.debug)
            ToastUtils.getDefaultMaker().setMode("dark").setGravity(Gravity.CENTER, 0, 0)

            // toaster
            Toaster.init(app)
            Toaster.setStyle(BlackToastStyle())

            //取消暗黑模式
            val resources: Resources = app.resources
            // A fresh default Configuration resets every field, not only uiMode, before it is
            // pushed into the app's resources.
            val config = Configuration()
            config.setToDefaults()
            resources.updateConfiguration(config, resources.displayMetrics)

            // 通过 Glide 下载图片并转为 Drawable 回调
            ImageEngine.install { text, callback ->
                GlideUtils.download(text) {
                    // A failed download (null) returns without calling callback, so the caller
                    // never gets a drawable.
                    if (it == null) return@download
                    val bm = ImageUtils.getBitmap(it)
                    // The drawable uses system Resources, so its density comes from the system
                    // rather than from the app's resources.
                    callback.onCompleted(BitmapDrawable(Resources.getSystem(), bm))
                }
            }

            setDone(true)
        }
    }

    class WSPreTask : Task() {

        override fun doTask(app: Application) {
            LoginUtils.visitorsLogin()
            Umeng.initUm(app)
            // 全局捕获异常
            CrashUtils.init {
                // Crash callback: waits three seconds, then finishes all tracked activities before
                // launching the crash page.
                Thread.sleep(3000)
                ActivityUtils.getActivityList().forEach {
                    it.finish()
                }
                // If crashIntent or the intent it returns is null, nothing is launched and the
                // process is not killed here.
                WSUtils.crashIntent?.invoke()?.apply {
                    // 启动 crash 处理页面
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                    app.startActivity(this)
                    Process.killProcess(Process.myPid())
                    exitProcess(1)
                }
            }
            setDone(true)
        }

    }
}
