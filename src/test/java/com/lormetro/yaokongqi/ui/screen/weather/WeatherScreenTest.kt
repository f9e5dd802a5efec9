/*
 * Runs WeatherScreen against the objects AppContainer builds and a QWeatherServer on loopback, in
 * the Asia/Shanghai zone. Each test composes the tab and waits up to 10 s for text that only
 * appears once a server answer is shown. It then checks nodes, the latest toast or the
 * repository's cached bundle. Location comes from Robolectric's LocationManager shadow and from
 * the Geocoder that LocalLocationHelper holds. setUp starts the server before building the
 * container; tearDown stops it and restores the zone.
 */
package com.lormetro.yaokongqi.ui.screen.weather

import android.Manifest
import android.app.Application
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.startup.InitializationProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.hjq.toast.Toaster
import com.lormetro.yaokongqi.AppContainer
import com.lormetro.yaokongqi.R
import com.lormetro.yaokongqi.location.LocalLocationHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import server.QWeatherServer
import java.time.Duration
import java.util.Locale
import java.util.TimeZone

/** The weather tab as the app joins it: AppContainer's objects, the replacement QWeather server on loopback. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WeatherScreenTest {

    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Captured when the test instance is built, before setUp changes the default, so tearDown can
     * put the device's own zone back.
     */
    private val deviceZone = TimeZone.getDefault()
    private lateinit var server: QWeatherServer
    private lateinit var container: AppContainer

    @Before
    fun setUp() {
        // a phone in China: the server answers in the places' zone, the "现在" hour is the device's
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
        Toaster.init(app)
        server = QWeatherServer.start(app)
        container = AppContainer(app)
    }

    @After
    fun tearDown() {
        server.stop()
        TimeZone.setDefault(deviceZone)
    }

    @Test
    fun showsTheDefaultCitysWeatherFromTheServer() {
        showWeatherTab()
        waitForText("26°")
        rule.onNodeWithText("北京").assertExists()
        rule.onNodeWithText("晴 18~30°").assertExists()
        rule.onNodeWithText("现在").assertExists()
        // The cached bundle holds one entry for each of 24 hours of the hourly forecast.
        assertEquals(24, container.weatherRepository.cachedBundle()!!.hourlyForecast.size)
        rule.onNodeWithText("68").assertExists()
        rule.onNodeWithText("质量：良").assertExists()
        rule.onNodeWithText("微颗粒物").assertExists()
    }

    @Test
    fun withPermissionAndAFixShowsTheLocatedPlace() {
        locateAt(31.23, 121.47, "上海市")
        showWeatherTab()
        waitForText("26°")
        // The tap asks for the simulated fix, reverse-geocodes it to "上海市" and reloads the weather
        // for that place.
        rule.onNodeWithText("获取当地天气").performClick()
        waitForText("多云 18~24°")
        rule.onNodeWithText("上海市").assertExists()
        rule.onNodeWithText("35").assertExists()
        assertEquals("更新成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aServerErrorShowsItsMessageAndLeavesTheButtonUsable() {
        refuseTheAppsKey()
        showWeatherTab()
        // Because refuseTheAppsKey runs before the tab is shown, the first load fails with status
        // 401. The default city's name still shows and the button stays enabled.
        rule.waitUntil(10_000) { ShadowToast.getTextOfLatestToast() == "实时天气获取失败(401)" }
        rule.onNodeWithText("北京").assertExists()
        rule.onNodeWithText("获取当地天气").assertIsEnabled()
    }

    @Test
    fun aFailedRefreshKeepsTheWeatherAndFreesTheButton() {
        showWeatherTab()
        waitForText("26°")
        // The key is refused only after the first load has been shown, so the failing refresh has
        // weather on screen that it must leave in place.
        refuseTheAppsKey()
        locateAt(31.23, 121.47, "上海市")
        rule.onNodeWithText("获取当地天气").performClick()
        // Passes once a node with the button's label is present again.
        waitForText("获取当地天气")
        rule.onNodeWithText("获取当地天气").assertIsEnabled()
        rule.onNodeWithText("晴 18~30°").assertExists()
    }

    @Test
    fun theSessionResetClearsTheCachedWeather() {
        // what the system does at the process's start (Robolectric starts no provider): the manifest's androidx.startup
        // provider attaches ProcessLifecycleOwner, which counts the activities created after it; once a process, so in
        // this test alone
        Robolectric.buildContentProvider(InitializationProvider::class.java).create()
        locateAt(31.23, 121.47, "上海市")
        // The tab runs in an ActivityScenario of its own so the test can move that activity's
        // lifecycle.
        val tab = ActivityScenario.launch(ComponentActivity::class.java).onActivity { it.setContent { WeatherScreen(container) } }
        waitForText("26°")
        rule.onNodeWithText("获取当地天气").performClick()
        waitForText("多云 18~24°")
        // Installed after the located weather is cached and before the lifecycle moves, so the
        // stop and restart below reach the session manager.
        container.weatherSessionManager.install()
        // to the home screen and back: the process counts as stopped once its activity has been paused for 700 ms
        tab.moveToState(Lifecycle.State.CREATED)
        // One second of idling is more than the 700 ms pause after which the process counts as
        // stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        tab.moveToState(Lifecycle.State.RESUMED)
        // After the restart the cache is empty, and the screen loads the default city again
        // instead of the located one.
        assertNull(container.weatherRepository.cachedBundle())
        waitForText("晴 18~30°")
        rule.onNodeWithText("北京").assertExists()
    }

    private fun showWeatherTab() = rule.setContent { WeatherScreen(container) }

    /**
     * waitUntil throws once 10,000 ms pass without the text appearing.
     */
    private fun waitForText(text: String) = rule.waitUntil(10_000) {
        rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    /** The server now answers with another key, as QWeather does for a wrong one. */
    private fun refuseTheAppsKey() {
        server.stop()
        // The new server listens on the port of the host the app is configured with, so the app's
        // requests reach it, but it expects a different key.
        server = QWeatherServer(Uri.parse(app.getString(R.string.qweather_api_host)).port, "another-key").start()
    }

    private fun locateAt(latitude: Double, longitude: Double, city: String) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val manager = shadowOf(app.getSystemService(LocationManager::class.java))
        manager.setLocationEnabled(true)
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        manager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            // Both clocks are set to now, so the fix carries the current wall-clock and boot-clock
            // times.
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        // The Geocoder is read through reflection from LocalLocationHelper's private field. Its
        // shadow then answers every reverse lookup with one address whose locality is the given
        // city.
        val geocoder = LocalLocationHelper::class.java.getDeclaredField("geocoder")
            .apply { isAccessible = true }.get(container.locationHelper) as Geocoder
        shadowOf(geocoder).setFromLocation(listOf(Address(Locale.CHINA).apply { locality = city }))
    }
}
