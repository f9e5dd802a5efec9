/*
 * Gives tests a backend server started at Constants.baseRequestURL before each test and stopped
 * after it. initApp drives com.garvera's initialisation and waits on the main looper until both
 * asynchronous inits have answered. awaitMain is the polling helper the test classes share for
 * answers that are handed to the main looper.
 */
package server

import android.content.Context
import android.os.Looper
import com.garvera.GarveRa
import com.garvera.GarveRaListener
import com.garvera.ZszmPropertiesUtils
import com.garvera.common.AppProfile
import com.garvera.common.HttpProfile
import com.lormetro.yaokongqi.ads.Constants
import com.lormetro.yaokongqi.ads.NoteZsUtils
import com.milaVo.ZszmAdNativeWrapper
import org.junit.Assert.fail
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/** Runs the backend stand-in (stubs/server) around each test. */
class BackendRule : ExternalResource() {
    /**
     * Assigned only in before(). Reading it before a test starts throws
     * UninitializedPropertyAccessException.
     */
    lateinit var server: BackendServer
        private set

    override fun before() {
        server = BackendServer.start(Constants.baseRequestURL)
    }

    override fun after() = server.stop()

    /**
     * What LormeTroApplication does with com.garvera before the app's backend and ad calls: init with
     * the app's and the server's profiles (onCreate), then the device code, the ad SDKs and the app
     * config into NoteZsUtils.appConfigMap (initSDK).
     */
    @Suppress("UNCHECKED_CAST")
    fun initApp(context: Context) {
        val app = context.applicationContext
        val info = app.packageManager.getPackageInfo(app.packageName, 0)
        GarveRa.getInstance().init(
            app,
            AppProfile(Constants.appUniqueId, ZszmPropertiesUtils.getAppMetaValue(app, "APP_PLATFORM"), null, info.versionName, info.versionCode.toString()),
            HttpProfile(Constants.baseRequestURL, Constants.keyString, Constants.ivString, Constants.appKey, Constants.appSecret)
        )
        GarveRa.getInstance().initDeviceCode(ZszmPropertiesUtils.getDeviceId(app))
        // Counts the two asynchronous inits. Each success decrements it on the main looper, which
        // awaitMain idles, so no lock is needed. Any failure fails the test at once.
        var pending = 2
        GarveRa.getInstance().initAdsSDK(object : GarveRaListener<Any?> {
            override fun onSuccess(result: Any?) {
                ZszmAdNativeWrapper.getInstance().init(app, result as List<Map<String, String>>, GarveRa.getInstance().appProfile.platform)
                pending--
            }

            override fun onFail(code: String?, msg: String?) = fail("initAdsSDK: $code $msg")
        })
        GarveRa.getInstance().initData(HashMap(), object : GarveRaListener<MutableMap<String, Any?>> {
            override fun onSuccess(dataMap: MutableMap<String, Any?>?) {
                // appConfigMap is shared static state, so it is cleared first to keep one test's
                // config out of the next.
                NoteZsUtils.appConfigMap.clear()
                (dataMap?.get("appConfigSet") as Map<String, Any>?)?.let { NoteZsUtils.appConfigMap.putAll(it) }
                pending--
            }

            override fun onFail(code: String?, msg: String?) = fail("initData: $code $msg")
        })
        awaitMain { pending == 0 }
    }
}

/** Runs the main looper until done holds: the backend answers on OkHttp's threads, then on the main looper. */
fun awaitMain(done: () -> Boolean) {
    // Ten-second deadline. The 10 ms sleep between idles gives other threads time to post their
    // results to the main looper.
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        if (System.currentTimeMillis() > end) fail("timed out")
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
