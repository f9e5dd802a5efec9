/*
 * Covers first and later launches. setUp gives each test a fresh preference store and QWeather
 * server, and launch records activities so tearDown can close them. follow, awaitPopup and
 * runUntil step the main looper until the app reaches the next state. The consent buttons decide
 * between MainActivity and leaving the process, and a stored privacyAgreement flag skips the
 * popup. A return to MainActivity after more than two seconds away starts SplashBackActivity.
 */
package com.lormetro.yaokongqi

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.PopupWindow
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.lormetro.yaokongqi.ui.SplashAct
import com.lormetro.yaokongqi.ui.SplashBackActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import server.BackendRule
import server.QWeatherServer
import java.security.Permission
import java.time.Duration

/** The start chain through the real Application, with the backend and QWeather stand-ins on loopback. */
@RunWith(RobolectricTestRunner::class)
// A sandbox of its own: utilcode keeps the foreground count and its preferences in statics, which
// other test classes' activities would leave behind; a new process starts them afresh.
@Config(instrumentedPackages = ["com.blankj.utilcode"])
class StartTest {
    @get:Rule
    val backend = BackendRule()

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: LormeTroApplication = ApplicationProvider.getApplicationContext()
    /**
     * Every activity built here, closed in tearDown so none outlives its test.
     */
    private val launched = ArrayList<ActivityController<*>>()
    private lateinit var weather: QWeatherServer

    @Before
    fun setUp() {
        // what utilcode's own provider does when the process starts (Robolectric starts no providers)
        Utils.init(app)
        SPUtils.getInstance().clear() // a fresh install
        weather = QWeatherServer.start(app)
    }

    @After
    fun tearDown() {
        launched.forEach { it.close() }
        weather.stop()
    }

    @Test
    fun agreeingToTheConsentPopupLeadsToTheRemoteTab() {
        val splash = launch(Intent(app, SplashAct::class.java))
        val popup = awaitPopup()
        // The loading spinner stays hidden while the popup waits for an answer.
        assertEquals(View.GONE, splash.findViewById<View>(R.id.progressBarContainer).visibility)

        popup.contentView.findViewById<View>(R.id.okRl).performClick()
        // The click itself writes the flag, before any looper run.
        assertTrue(SPUtils.getInstance().getBoolean("privacyAgreement"))
        assertEquals(MainActivity::class.java, follow().javaClass)
        assertTrue(splash.isFinishing)
        compose.onNodeWithText("空调遥控器").assertExists()
    }

    @Test
    fun disagreeingLeavesTheApp() {
        val splash = launch(Intent(app, SplashAct::class.java))
        val popup = awaitPopup()

        // Refusing calls System.exit(0). exitStatus catches it so the splash and popup can still
        // be checked afterwards.
        assertEquals(0, exitStatus { popup.contentView.findViewById<View>(R.id.noTv).performClick() })
        assertTrue(splash.isFinishing)
        assertFalse(popup.isShowing)
        assertFalse(SPUtils.getInstance().getBoolean("privacyAgreement"))
    }

    @Test
    fun aLaterLaunchGoesStraightToLoading() {
        SPUtils.getInstance().put("privacyAgreement", true) // what agreeing stored
        val splash = launch(Intent(app, SplashAct::class.java))
        // With the flag stored, the spinner shows at once and no popup is made, as the final
        // assertNull checks.
        assertEquals(View.VISIBLE, splash.findViewById<View>(R.id.progressBarContainer).visibility)

        assertEquals(MainActivity::class.java, follow().javaClass)
        assertNull(shadowOf(app).latestPopupWindow)
    }

    @Test
    fun eachBottomTabShowsItsScreen() {
        // MainActivity is launched directly, without the splash, so its tabs are checked on their
        // own.
        launch(Intent(app, MainActivity::class.java))
        compose.onNodeWithText("空调遥控器").assertExists()
        compose.onNodeWithText("天气").performClick()
        // Waits up to 10 s for the QWeather answer before checking the city.
        compose.waitUntil(10_000) { compose.onAllNodesWithText("26°").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("北京").assertExists()
        compose.onNodeWithText("工具").performClick()
        compose.onNodeWithText("指南针").assertExists()
        compose.onNodeWithText("我的").performClick()
        compose.onNodeWithText("关于我们").assertExists()
        // Clicking 万能遥控器 returns to the first tab's screen.
        compose.onNodeWithText("万能遥控器").performClick()
        compose.onNodeWithText("空调遥控器").assertExists()
    }

    @Test
    fun aReturnAfterMoreThanTwoSecondsOpensTheSplashAgain() {
        var ready = false
        app.initSDK { ready = true } // the splash's backend init: the app config turns the hot-start ad on
        runUntil { ready }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { launched += it }
        // Drops intents queued during setup, so nextStartedActivity below only sees those caused
        // by the returns.
        shadowOf(app).clearNextStartedActivities()

        // A stop and return within two seconds must start nothing.
        main.pause().stop()
        main.restart().resume()
        assertNull(shadowOf(app).nextStartedActivity)

        main.pause().stop()
        // This sleeps real time, not the looper clock: 2100 ms is just over the two seconds in the
        // test name.
        Thread.sleep(2100)
        main.restart().resume()
        val splashBack = follow()
        assertEquals(SplashBackActivity::class.java, splashBack.javaClass)
        assertFalse(splashBack.isFinishing) // its splash ad shows
        // The splash-back screen finishes itself once its ad is done, within runUntil's 20 s.
        runUntil { splashBack.isFinishing }
    }

    private fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().also { launched += it }.get()
    }

    /** Runs the app until it starts an activity, and launches that one as the system would. */
    private fun follow(): Activity {
        var next: Intent? = null
        // Each intent is handed out once, so it is caught as soon as it appears.
        runUntil { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        return launch(next!!)
    }

    private fun awaitPopup(): PopupWindow {
        runUntil { shadowOf(app).latestPopupWindow?.isShowing == true }
        return shadowOf(app).latestPopupWindow
    }

    /** Runs the main looper, its clock and the servers' answers, until done holds. */
    private fun runUntil(done: () -> Boolean) {
        // Times out after 20 seconds of wall time. Each round is 100 ms of looper time plus a 5 ms
        // sleep for server threads.
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    /** The status that block asks System.exit for, caught so that the test JVM goes on. */
    @Suppress("DEPRECATION")
    private fun exitStatus(block: () -> Unit): Int? {
        // A local exception type carries the status out of checkExit. As a SecurityException, it
        // is what System.exit throws when the manager refuses.
        class Exit(val status: Int) : SecurityException()
        val previous = System.getSecurityManager()
        // Only exit is refused; the empty checkPermission overrides allow everything else the
        // block does.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) = throw Exit(status)
            override fun checkPermission(perm: Permission) {}
            override fun checkPermission(perm: Permission, context: Any?) {}
        })
        try {
            block()
        } catch (e: Exit) {
            return e.status
        } finally {
            // The previous manager is restored even when block throws something other than Exit.
            System.setSecurityManager(previous)
        }
        // block returned without asking to exit.
        return null
    }
}
