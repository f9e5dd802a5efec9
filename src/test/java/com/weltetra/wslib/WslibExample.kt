/*
 * Walks through wslib's calls in the order a caller makes them, printing each answer. The steps
 * are initApp and consent, app info and the privacy page, visitor and SMS login, feedback, the
 * string cache and pay methods, orders, the free-use gate, SSE streams and location. It starts its
 * own WsServer and builds its config by hand instead of using WsRule. Each step waits with
 * awaitMain before the next, because later calls rely on the tokens, codes and user info that
 * earlier ones store.
 */
package com.weltetra.wslib

import android.Manifest
import android.location.Location
import android.location.LocationManager
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.weltetra.wslib.net.RetrofitUtils
import com.weltetra.wslib.net.SseClient
import com.weltetra.wslib.net.StringCache
import com.weltetra.wslib.net.api.Api
import com.weltetra.wslib.net.get
import com.weltetra.wslib.task.TaskManager
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.WsServer
import server.awaitMain

/**
 * The README's example: wslib's server-backed calls as a caller makes them, handing in a BaseConfig (WsTestConfig)
 * that points at the replacement of wslib's server on loopback. Not a test (surefire's default includes don't match
 * it); run it with: mvn -B -o test -Dtest=WslibExample
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = WsTestApp::class)
class WslibExample {

    /** Runs call, waits for the answer it hands on, prints and returns it. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> call(name: String, call: ((T) -> Unit) -> Unit): T {
        // A one-slot array holds the answer, whatever its type; it is cast to T on return, so a
        // wrong T fails where the result is used.
        val answer = arrayOfNulls<Any>(1)
        var done = false
        call {
            answer[0] = it
            done = true
        }
        awaitMain { done }
        // An empty-string answer prints as "ok", so "Api.sendCode -> ok" rather than a blank.
        println("$name -> ${if (answer[0] == "") "ok" else answer[0]}")
        return answer[0] as T
    }

    @Test
    fun run() {
        val server = WsServer(WsTestConfig.URL).start()
        val app = ApplicationProvider.getApplicationContext<WsTestApp>()
        noVpn(app)

        val config = WsTestConfig()
        app.initApp(app, config)
        println("initApp -> MMKV up, session: ${config.isLogin()}; visitor login waits for privacy consent")
        TaskManager.newInstance().preTaskEnable(true)
        // Consent runs the queued visitor login, which sets the interim token.
        awaitMain { config.interimToken != null }
        println("consent given -> visitor token ${config.interimToken}")

        call<Any?>("WSUtils.getAppInfo") { WSUtils.getAppInfo(infoListener = it) }
        println("NetConfig.weChatId() -> ${config.weChatId()}")
        val privacyUrl = call<String?>("WSUtils.getPrivacyUrl") { WSUtils.getPrivacyUrl(it) }
        println("legal page -> ${URL(privacyUrl).readText().substringAfter("<body>").replace(Regex("<[^>]+>"), " ").trim()}")

        call<String>("LoginUtils.visitorsLogin") { done -> LoginUtils.visitorsLogin { _, json -> done(json) } }
        call<Any>("LoginUtils.getUserInfo") { LoginUtils.getUserInfo(userListener = it) }

        val phone = "13800000000"
        call<String>("Api.sendCode") { RetrofitUtils.api(Api::class.java).sendCode(phone).get(success = it) }
        // The server keeps the last code it sent for each phone; smsLogin below reads it from
        // there.
        println("SMS outbox -> ${server.sms[phone]}")
        var state = 0
        LoginUtils.smsLogin(phone, server.sms[phone]!!) { code, msg ->
            state = code
            println("LoginUtils.smsLogin -> state $code ${msg ?: ""}")
        }
        // Intermediate states are printed as they come; the wait ends only at LOGIN_END.
        awaitMain { state == LoginUtils.LoginState.LOGIN_END }
        println("logged in -> ${config.isLogin()}, userId ${config.userId()}, loginInfo ${loginInfo.value}")

        call<String>("Api.feedback") { RetrofitUtils.api(Api::class.java).feedback(phone, "电视遥控换台慢").get(success = it) }
        println("server kept -> ${server.received("userInfo/feedback")}")

        StringCache.put("last_room", "客厅", StringCache.LIVEORFOREVER)
        // The value put just before answers at once from memory, with isCache true.
        StringCache.get<String>("last_room", String::class.java) { isCache, value -> println("StringCache.get -> isCache $isCache, $value") }
        call<Any>("PayUtils.payMethod (server)") { PayUtils.payMethod(bindPayMode = it) }
        // The second call is answered from the cache, with no new server request.
        call<Any>("PayUtils.payMethod (cache)") { PayUtils.payMethod(bindPayMode = it) }

        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var answers = 0
        PayUtils.createOrder(host, "vip_month", "zfb") { paid, msg ->
            answers++
            println("PayUtils.createOrder(zfb) -> paid $paid, $msg")
        }
        // The "zfb" order answers twice, then the "wx" order once, so the count reaches 3.
        awaitMain { answers == 2 }
        PayUtils.createOrder(host, "vip_month", "wx") { paid, msg ->
            answers++
            println("PayUtils.createOrder(wx) -> paid $paid, $msg")
        }
        awaitMain { answers == 3 }
        println("WeChat pay -> no answer (the WeChat SDK talks to no app here); orders kept unpaid: ${server.received("rest/initOrder").size}")

        val use = FreeUse("remote", 1)
        call<Any>("LoginUtils.getUserInfo") { LoginUtils.getUserInfo(userListener = it) }
        blockVerifyUse(use, { println("blockVerifyUse -> closed") }) {
            println("blockVerifyUse -> open (free use of ${use.key}, left ${vipInfo.value?.freeCount})")
            consumeUse(use)
        }
        // Waits for both the server's decrement request and the local free count reaching 0.
        awaitMain { server.received("userInfo/decrOrdinaryFreeCount").isNotEmpty() && vipInfo.value?.freeCount?.contains(":0") == true }
        println("consumeUse -> freeCount ${vipInfo.value?.freeCount}")
        blockVerifyUse(use, { println("blockVerifyUse -> closed (no free use left, not VIP)") }) { println("blockVerifyUse -> open") }
        blockVipValid { println("blockVipValid -> $it") }

        var closed = false
        // Events are printed as they stream in; the wait below ends when the stream closes.
        SseClient.get(WsTestConfig.URL + "aiapi/stream", """{"content":"开空调"}""", listener = object : SseClient.EventSourceListener() {
            override fun onEvent(task: SseClient.RequestTask, data: String) = println("SseClient.get event -> $data")
            override fun onClosed(task: SseClient.RequestTask) {
                closed = true
            }
        })
        awaitMain { closed }
        // connect hands back the raw stream, read here in a blocking call; blank lines only
        // separate events, so they are filtered out.
        val lines = runBlocking { SseClient.connect(WsTestConfig.URL + "aiapi/stream", """{"content":"关灯"}""") }.readLines()
        println("SseClient.connect -> ${lines.filter { it.isNotEmpty() }}")

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 39.9042
            longitude = 116.4074
            accuracy = 8f
        })
        LocationUtils.start { println("LocationUtils.start -> ${it.provider} ${it.latitude}, ${it.longitude}") }
        // lastLocation reads the fix without starting an update.
        println("LocationUtils.lastLocation -> ${LocationUtils.lastLocation()}")
        server.stop()
    }
}
