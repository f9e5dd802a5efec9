/*
 * Supplies what a wslib caller provides, for the tests. WsTestApp is the Application that is also
 * a BaseApp, with its ViewModelStore and blankj Utils set up. WsTestConfig points every request at
 * the loopback WsServer, RemoteUse counts against the "remote" free uses, and noVpn reports a
 * disconnected VPN interface. WsRule wraps each test: before() starts the server, clears
 * process-wide state and runs initApp with a new config; after() clears that state again and stops
 * the server.
 */
package com.weltetra.wslib

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.Utils
import com.weltetra.wslib.net.RetrofitUtils
import com.weltetra.wslib.net.StringCache
import com.weltetra.wslib.net.api.Api
import com.weltetra.wslib.net.get
import com.weltetra.wslib.task.TaskManager
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import server.WsServer
import server.awaitMain

/** What a caller of wslib supplies (the app itself hands wslib no config): an Application that is a BaseApp ... */
class WsTestApp : Application(), BaseApp {
    override var store = ViewModelStore()

    override fun onCreate() {
        super.onCreate()
        // blankj's Utils needs the Application before any of its helpers run.
        Utils.init(this)
    }
}

/** ... and its BaseConfig, pointing at the replacement of wslib's server (stubs/server/WsServer). */
class WsTestConfig : BaseConfig() {
    override fun url() = URL
    override fun appId() = 1001
    override fun platformId() = "official"
    override fun channelId() = "official"
    override fun headerPrefix() = "wslib-lormetro"
    override fun aesKey() = "Wk0sH7bN0aH3rY9q"
    override fun aesIv() = "Lp2Xc9Hs4Dj6Gf0a"
    override fun loginOutCode() = 401

    companion object {
        /**
         * The same constant gives the client's base URL and the server's listen address, so the
         * two always match.
         */
        const val URL = "http://127.0.0.1:18420/"
    }
}

/** A use counted against the user's free uses of "remote" (one, in the server's data). */
val RemoteUse = FreeUse("remote", 1)

/** A device with a VPN interface that is not connected (NetworkUtils.isUsingVPN asks for one). */
fun noVpn(app: Application) = shadowOf(app.getSystemService(ConnectivityManager::class.java)).setNetworkInfo(ConnectivityManager.TYPE_VPN,
    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_VPN, 0, false, NetworkInfo.State.DISCONNECTED))

/** WsServer on loopback and initApp with a new WsTestConfig around each test, as a new install (no consent, empty memory cache). */
class WsRule : ExternalResource() {
    lateinit var server: WsServer
    lateinit var config: WsTestConfig
    val app: WsTestApp get() = ApplicationProvider.getApplicationContext()

    override fun before() {
        // The port of the server stopped after the last test may be held a moment longer.
        server = (1..100).firstNotNullOfOrNull { runCatching { WsServer(WsTestConfig.URL).start() }.onFailure { Thread.sleep(30) }.getOrNull() }!!
        // The VPN state is set before initApp, so any check made during startup already sees the
        // disconnected VPN interface.
        noVpn(app)
        // Cleared before initApp, so leftovers from the last test cannot run once consent is
        // given.
        newProcess()
        config = WsTestConfig()
        app.initApp(app, config)
    }

    override fun after() {
        newProcess()
        server.stop()
    }

    /** What a new process starts without: consent (kept in blankj's SPUtils, which outlives a test's app), pending pre-tasks, the memory cache. */
    private fun newProcess() {
        // Consent off and the queued pre-tasks dropped by reflection into TaskManager's private
        // list; the cache map is static, so it is read with a null receiver.
        TaskManager.newInstance().preTaskEnable(false)
        (TaskManager::class.java.getDeclaredField("preTasks").apply { isAccessible = true }.get(TaskManager.newInstance()) as MutableList<*>).clear()
        (StringCache::class.java.getDeclaredField("cache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Signs in by SMS with the code the server sent; the login loads the user's info itself. */
    fun login(phone: String = "13800000000") {
        var sent = false
        RetrofitUtils.api(Api::class.java).sendCode(phone).get<String> { sent = true }
        awaitMain { sent }
        // Cleared so the wait below passes only once this login's user info has arrived.
        vipInfo.value = null
        // getValue throws if the server recorded no code for this phone.
        LoginUtils.smsLogin(phone, server.sms.getValue(phone)) { _, _ -> }
        awaitMain { vipInfo.value != null }
    }
}
