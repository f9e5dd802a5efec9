/*
 * Covers wslib's server-backed helpers against WsServer, each test starting from WsRule's state.
 * That state is a fresh server, no consent, empty pre-task queue and memory cache, and a completed
 * initApp. The helpers covered are session restore, visitor and SMS login, app info and legal
 * pages, the string cache, pay methods and orders, the free-use gate, location, WebView's data
 * directory and media upload. Tests that need a signed-in user call ws.login first. Answers
 * arriving on callbacks are awaited with awaitMain. Assertions then read captured callback values,
 * the server's received requests, the vipInfo and loginInfo values, or MMKV.
 */
package com.weltetra.wslib

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.activity.ComponentActivity
import com.google.gson.reflect.TypeToken
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import com.weltetra.wslib.net.MMKVUtils
import com.weltetra.wslib.net.StringCache
import com.weltetra.wslib.task.TaskManager
import com.weltetra.wslib.ui.AgentwebAct
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowProcess
import org.robolectric.util.ReflectionHelpers
import server.awaitMain
import java.io.File
import java.net.URL
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = WsTestApp::class)
class WsServicesTest {
    @get:Rule
    val ws = WsRule()

    @Test
    fun initAppRestoresTheSavedSessionAndLogsTheVisitorInOnlyAfterConsent() {
        // A session is saved before the second initApp, so initApp restores its token. The visitor
        // login stays queued until preTaskEnable(true) marks consent.
        ws.config.setTokenAndUserId("saved-token", "100001")
        val config = WsTestConfig()
        ws.app.initApp(ws.app, config)
        assertEquals("saved-token", config.token())
        assertTrue(ws.server.received("init/visitors").isEmpty())

        // Enabling pre-tasks runs the queued visitor login, which sets interimToken and reaches
        // init/visitors.
        TaskManager.newInstance().preTaskEnable(true)
        awaitMain { config.interimToken != null }
        assertTrue(ws.server.received("init/visitors").isNotEmpty())
    }

    @Test
    fun appInfoSetsTheWeChatIdAndALegalPageOpensAtItsUrl() {
        var info: JSONObject? = null
        WSUtils.getAppInfo { info = it }
        awaitMain { info != null }
        assertEquals(info!!.getString("wxAppId"), ws.config.weChatId())

        Robolectric.buildActivity(ComponentActivity::class.java).setup()
        WSUtils.toWeb(0)
        // toWeb(0) starts AgentwebAct with its WebConfig under the "config" extra; the shadow
        // records the started intent instead of launching it.
        val page = shadowOf(ws.app).nextStartedActivity.getSerializableExtra("config") as AgentwebAct.WebConfig
        assertEquals(info!!.getString("privacyUrl"), page.url)
        // The page's URL is served by the local server and fetched for real.
        assertTrue(URL(page.url).readText().contains("<title>隐私协议</title>"))
    }

    @Test
    fun aVisitorGetsAnInterimTokenThatFetchesItsUnpaidUserInfo() {
        var visitor: String? = null
        LoginUtils.visitorsLogin { _, json -> visitor = json }
        awaitMain { visitor != null }
        var user: LoginUtils.UserData? = null
        LoginUtils.getUserInfo { user = it }
        awaitMain { user != null }

        assertEquals(JSONObject(visitor!!).getString("userId"), user!!.userId)
        // A visitor has a user id from the server but is neither logged in nor VIP.
        assertFalse(ws.config.isLogin)
        assertFalse(vipInfo.value!!.isVip())
    }

    @Test
    fun smsLoginNeedsTheSentCodeThenSavesTheSessionAndLogsTheLogin() {
        val codes = mutableListOf<Int>()
        LoginUtils.smsLogin("13800000000", "123456") { code, _ -> codes += code }
        awaitMain { 6 in codes }
        // Worked example: "123456" was never sent to this number. The listener hears 0, then 2,
        // then 6, and no session is saved.
        assertEquals(listOf(0, 2, 6), codes)
        assertFalse(ws.config.isLogin)

        // ws.login sends a code first, then logs in with the code the server recorded.
        ws.login()
        assertTrue(ws.config.isLogin)
        assertEquals(ws.config.userId(), loginInfo.value!!.userId)
        // The token is persisted in MMKV's "user" store under "token", and the user info as the
        // "login_info" parcelable.
        assertEquals(ws.config.token(), MMKVUtils.with("user").decodeString("token"))
        awaitMain { ws.server.received("app/userBehavior/initLog").isNotEmpty() && ws.server.received("userInfo/initVisitLog").isNotEmpty() }
        assertEquals("登录", ws.server.received("userInfo/initVisitLog")[0]["eventType"].asString)
        assertEquals(ws.config.userId(), MMKVUtils.with("user").decodeParcelable("login_info", LoginUtils.UserInfo::class.java)!!.userId)
    }

    @Test
    fun theStringCacheAnswersOnceAndPayMethodsAreFetchedOnlyOnce() {
        val answers = mutableListOf<Boolean>()
        StringCache.put("k", listOf("a"), StringCache.LIVEORFOREVER)
        // The value put just before is answered synchronously, once, with isCache true.
        StringCache.get<List<String>>("k", object : TypeToken<List<String>>() {}.type) { isCache, _ -> answers += isCache }
        assertEquals(listOf(true), answers)

        val bound = mutableListOf<List<PayUtils.PayMethod>>()
        PayUtils.payMethod { bound += it }
        awaitMain { bound.size == 1 }
        // The second call is answered from the cache: two answers, both the same "wx" and "zfb"
        // list, but only one request to the server.
        PayUtils.payMethod { bound += it }
        assertEquals(listOf("wx", "zfb"), bound.map { list -> list.map { it.payType } }.distinct().single())
        assertEquals(2, bound.size)
        assertEquals(1, ws.server.received("product/productPayMethod").size)
    }

    @Test
    fun anAlipayOrderIsCreatedButStaysUnpaid() {
        ws.login()
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val results = mutableListOf<Pair<Boolean, String?>>()
        PayUtils.createOrder(host, "vip_month", "zfb") { paid, msg -> results += paid to msg }
        awaitMain { results.size == 2 }

        // A "zfb" order first answers false with "load", then false with "支付取消" without ever
        // checking the order, so the user stays non-VIP.
        assertEquals(listOf(false to "load", false to "支付取消"), results)
        assertEquals("vip_month", ws.server.received("rest/initOrder").single()["productId"].asString)
        assertTrue(ws.server.received("rest/checkOrder").isEmpty())
        assertFalse(vipInfo.value!!.isVip())
    }

    @Test
    fun theUseGateOpensForAnUnpaidUserOnlyWhileFreeUsesLast() {
        ws.login()
        var opened = 0
        var closed = 0
        // Worked example: the user has one free "remote" use. The first gate opens and consumeUse
        // lowers the count to 0. After the server's answer lands, the second gate closes, giving
        // opened 1 and closed 1.
        blockVerifyUse(RemoteUse, { closed++ }) {
            opened++
            consumeUse(RemoteUse)
        }
        awaitMain { vipInfo.value!!.freeCount == """{"remote":0}""" }
        blockVerifyUse(RemoteUse, { closed++ }) { opened++ }

        assertEquals(1 to 1, opened to closed)
    }

    @Test
    fun locationIsTheBestLastKnownFix() {
        shadowOf(ws.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = LocationUtils.manager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 31.23
            longitude = 121.47
            accuracy = 5f
        })
        var fix: Location? = null
        LocationUtils.start { fix = it }
        // start answered synchronously: the fix is read right after the call, with no looper
        // idling.
        assertEquals(31.23, fix!!.latitude, 1e-6)
        assertEquals(121.47, fix!!.longitude, 1e-6)
    }

    @Test
    fun aLocationUpdateEndsWhenGpsIsOffSoTheNextOneAnswersToo() {
        shadowOf(ws.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = shadowOf(LocationUtils.manager)
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        manager.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        manager.simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 30.66
            longitude = 104.07
            accuracy = 30f
        })
        val fixes = mutableListOf<Location>()
        // With GPS off and only the network provider on, each update answers with the network fix.
        // Idling between the two requests lets the first one end, and the second still answers.
        repeat(2) {
            LocationUtils.update { fixes += it }
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf(30.66, 30.66), fixes.map { it.latitude })
    }

    @Test
    fun webViewKeepsItsDataDirectoryWhenTheProcessStartsAgain() {
        val suffix = { ReflectionHelpers.getStaticField<String>(Class.forName("android.webkit.WebViewFactory"), "sDataDirectorySuffix") }
        val first = suffix()
        // A new pid stands for a restarted process; initApp must leave WebView's data directory
        // suffix as it was.
        ShadowProcess.setPid(4242)
        ws.app.initApp(ws.app, WsTestConfig())
        assertEquals(first, suffix())
    }

    @Test
    fun aPickedVideoIsUploadedNotTheUrlsOfTheEarlierPictures() {
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val urls = mutableListOf<String?>()
        val picker = PicSelector(host).setUrlListener { url, _ -> urls += url }.apply { isUpload = true }
        // PictureSelector drops an opening within 600 ms of the last one it saw (the clock's start, or another test's)
        val fresh = { ReflectionHelpers.setStaticField(DoubleUtils::class.java, "lastClickTime", 0L) }
        fun pick(open: () -> Unit, name: String) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            fresh()
            open()
            fresh()
            // Each picked file holds its own name as content, so a download of its uploaded URL
            // shows which file it was.
            val media = LocalMedia.create().apply { path = File(ws.app.filesDir, name).apply { writeText(name) }.path }
            // The selector's result callback is invoked directly, as if the user had chosen this
            // one file.
            SelectorProviders.getInstance().selectorConfig.onResultCallListener.onResult(arrayListOf(media))
        }
        pick({ picker.gallery() }, "photo.jpg")
        awaitMain { urls.size == 1 }
        pick({ picker.vod() }, "clip.mp4")
        picker.upload { urls += it }
        // The gallery pick uploads one URL. The video pick and upload add two more, and the third
        // must hold the video, not an earlier picture.
        awaitMain { urls.size == 3 }
        assertEquals("clip.mp4", URL(urls[2]).readText())
    }
}
