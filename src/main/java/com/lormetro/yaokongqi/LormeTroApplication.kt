/*
 * Sets up process-wide state at startup. onCreate starts toasts, the AppContainer, a per-process
 * WebView data directory and the GarveRa client built from Constants, and saves a review flag. It
 * then registers a foreground/background listener and this class's activity-lifecycle callbacks.
 * initSDK is not called from this class. It configures UMConfigure and ads, then fetches the OAID
 * and passes GarveRa's initData result to the caller. A started-activity counter logs whenever no
 * activity remains started.
 */
package com.lormetro.yaokongqi

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.webkit.WebView
import androidx.lifecycle.ViewModelStore
import com.weltetra.wslib.BaseApp
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.Utils
import com.hjq.toast.Toaster
import com.umeng.commonsdk.UMConfigure
import com.lormetro.yaokongqi.ads.Constants
import com.lormetro.yaokongqi.ads.NoteZsUtils
import com.lormetro.yaokongqi.ui.SplashBackActivity
import com.garvera.ZszmPropertiesUtils
import com.garvera.GarveRa
import com.garvera.GarveRaListener
import com.garvera.common.AppProfile
import com.garvera.common.HttpProfile
import com.garvera.common.ZszmToastUtils
import com.garvera.webservice.CustomerWebService
import com.garvera.webservice.resultModel.AppReviewPrevModel
import com.milaVo.ZszmAdNativeWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import java.util.HashMap

class LormeTroApplication : Application(), BaseApp,
    Application.ActivityLifecycleCallbacks {

    /**
     * Runs during construction, before onCreate, so the companion's app reference is usable from
     * then on. onCreate assigns it again.
     */
    init {
        initSmart()
        app = this
    }

    /**
     * Assigned in onCreate. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var appContainer: AppContainer   // 全局容器
        private set

    companion object {
        /**
         * Set only in onCreate, after the AppContainer is installed, so getInstance throws until
         * then, unlike app.
         */
        @Volatile
        private var instance: LormeTroApplication? = null

        /**
         * Cancelled in onTerminate. After that, coroutines launched in it no longer run.
         */
        val appScope = CoroutineScope(Dispatchers.IO)

        //application
        lateinit var app: LormeTroApplication

        fun getInstance(): LormeTroApplication {
            return instance ?: throw IllegalStateException("未初始化")

        }
    }


    private val _store by lazy {
        ViewModelStore()
    }

    /**
     * The getter ignores the backing field and returns _store, so every read yields the same
     * lazily created store.
     */
    override var store: ViewModelStore = sharedStore()
        get() = sharedStore()

    override fun onCreate() {
        super.onCreate()
        Toaster.init(this)
        appContainer = AppContainer(this)
        appContainer.weatherSessionManager.install()
        instance = this
        val processName = getProcessName()
        // The main process is named after the package, so only secondary processes (for example
        // packageName plus ":remote") get a suffix. This gives each process its own WebView data
        // directory before any WebView is created.
        if (packageName != processName) {
            WebView.setDataDirectorySuffix(processName);

        }
        app = this
        val httpProfile = HttpProfile(
            Constants.baseRequestURL,
            Constants.keyString,
            Constants.ivString,
            Constants.appKey,
            Constants.appSecret
        )


        val appProfile = AppProfile(
            Constants.appUniqueId,
            ZszmPropertiesUtils.getAppMetaValue(applicationContext, "APP_PLATFORM"),
            null,
            packageManager.getPackageInfo(packageName, 0).versionName,
            packageManager.getPackageInfo(packageName, 0).versionCode.toString()
        )
        //初始化
        GarveRa.getInstance().init(applicationContext, appProfile, httpProfile)
        //查询应用审核状态，审核状态为1时记为true
        CustomerWebService.appReviewPrev(object : GarveRaListener<AppReviewPrevModel> {
            // Stores true only when reviewStatus is exactly 1. A null or any other value stores
            // false. On failure nothing is written, so the earlier saved value stays.
            override fun onSuccess(appReviewPrevModel: AppReviewPrevModel) {
                //保存审核状态
                SPUtils.getInstance()
                    .put("reviewAppStatus", appReviewPrevModel.reviewStatus != null && appReviewPrevModel.reviewStatus == 1)
            }

            override fun onFail(code: String, desc: String) {
            }
        })
        /**
         * 注册前后台切换监听，动态注册ActivityLifecycleCallbacks
         */
        registerAppStatusChangedListener()
        registerActivityLifecycleCallbacks(this)

    }

    private fun registerAppStatusChangedListener() {
        AppUtils.registerAppStatusChangedListener(object : Utils.OnAppStatusChangedListener {
            override fun onForeground(activity: Activity) {
                val classSimpleName = activity.javaClass.simpleName
                // The splash screens themselves are skipped so returning to one does not open
                // another. For example, going to the background at 10000 ms and returning at 11500
                // ms gives 1500, so no splash opens. Returning at 13000 ms gives 3000, which is
                // over 2000, so SplashBackActivity starts.
                if ("SplashBackActivity" != classSimpleName && "SplashAct" != classSimpleName) {
                    //防抖，进入后台2秒内回到前台不跳转
                    val now = System.currentTimeMillis()
                    if (now - Constants.lastBackgroundTime > 2000) {
                        ActivityUtils.startActivity(SplashBackActivity::class.java)
                    }
                }
            }

            // This timestamp is what onForeground measures the 2-second gap against.
            override fun onBackground(activity: Activity) {
                //记录进入后台的时间
                Constants.lastBackgroundTime = System.currentTimeMillis()
            }
        })
    }


    private fun sharedStore(): ViewModelStore {
        return _store
    }

    override fun onTerminate() {
        super.onTerminate()
        // Clears every ViewModel held by the shared store before the IO scope is cancelled.
        sharedStore().clear()
        appScope.cancel()
    }

    /**
     * 初始化UM所有SDK
     */
    fun initSDK(callback: (resultMap: Map<String, Any?>?) -> Unit) {
        UMConfigure.preInit(
            applicationContext,
            Constants.umengAPPKEY,
            ZszmPropertiesUtils.getAppMetaValue(applicationContext, "APP_PLATFORM")
        )
        UMConfigure.init(
            applicationContext, UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )

        //设置设备标识
        GarveRa.getInstance().initDeviceCode(ZszmPropertiesUtils.getDeviceId(applicationContext))
        // The flag is saved only after logging, so the activation log is written once per stored
        // preferences.
        if (!SPUtils.getInstance().getBoolean("firstLog", false)) {
            NoteZsUtils.logDevice("用户激活")
            SPUtils.getInstance().put("firstLog", true)
        }
        GarveRa.getInstance().initAdsSDK(object : GarveRaListener<Any?> {
            override fun onSuccess(result: Any?) {
                //广告SDK初始化
                val gromoreInitResult = result as List<Map<String, String>>
                ZszmAdNativeWrapper.getInstance().init(
                    applicationContext,
                    gromoreInitResult,
                    GarveRa.getInstance().appProfile.platform
                )
            }

            override fun onFail(code: String, message: String) {
            }
        })

        //获取OAID后初始化数据
        UMConfigure.getOaid(
            applicationContext
        ) { oaid ->
            val map = HashMap<String, Any?>()
            // A null or empty OAID is neither saved nor sent, but initData still runs with an
            // empty map.
            if (ObjectUtils.isNotEmpty(oaid)) {
                SPUtils.getInstance().put("oaidStr", oaid)
                map["oaid"] = oaid
            }
            GarveRa.getInstance().initData(map, object : GarveRaListener<MutableMap<String, Any?>> {
                override fun onSuccess(dataMap: MutableMap<String, Any?>?) {
                    // Cleared first so keys from an earlier run do not linger. If appConfigSet is
                    // missing, the map stays empty.
                    NoteZsUtils.appConfigMap.clear()
                    //本地存储一份appConfigSet数据
                    val appConfigSet = dataMap?.get("appConfigSet")
                    if (appConfigSet != null) {
                        NoteZsUtils.appConfigMap.putAll(appConfigSet as Map<String, Any>)
                    }
                    val customerType = dataMap?.get("customerType")
                    if (null != customerType) {
                        // Both the number 1 and the string "1" give true, and "2" gives false. A
                        // missing customerType leaves the flag as it was.
                        Constants.isScreenRecording = customerType.toString() == "1"
                    }

                    // The callback runs only on success. On failure the caller is never called
                    // back and only sees the toast and log.
                    callback(dataMap)
                }

                override fun onFail(code: String, message: String) {
                    ZszmToastUtils.showToastCenter("启动初始化失败,请重新尝试", "DARK")
                    // An empty message leaves only the fixed prefix in the log text.
                    NoteZsUtils.logDevice("启动初始化失败1001:${if (StringUtils.isEmpty(message)) {
                        ""
                    } else {
                        message
                    }}")

                }
            })
        }
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivityCount++
    }

    override fun onActivityStopped(activity: Activity) {
        // Starts and stops are paired, so the count reaches zero when no activity is visible. In a
        // rotation the activity stops with isChangingConfigurations true, so the count briefly
        // hitting zero is not logged.
        startedActivityCount--;
        //判断是否配置更改
        isActivityChangingConfigurations = activity.isChangingConfigurations
        if (startedActivityCount == 0 && !isActivityChangingConfigurations) {
            NoteZsUtils.logDevice("用户杀死进程")
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    /**
     * Only onActivityStarted and onActivityStopped change this, and it begins at zero.
     */
    private var startedActivityCount = 0
    private var isActivityChangingConfigurations = false

}
