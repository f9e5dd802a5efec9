/*
 * Drives the app with Robolectric's main looper and clock instead of real time. launch builds an
 * activity from an intent, follow waits for the next started activity and launches it, runFor and
 * runUntil advance the looper, and shot renders view trees to a PNG. The steps run in a fixed
 * order, each relying on the screen the previous one left.
 */
package com.lormetro.yaokongqi

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.BackendRule
import server.QWeatherServer
import java.io.File
import java.time.Duration

/**
 * Starts the program (README: `mvn -B -o test -Dtest=RunApp`; not one of the tests). The backend and QWeather
 * stand-ins run on loopback; the manifest's launcher activity starts through the real Application in Robolectric,
 * the main looper runs, each activity the app starts is launched as the system would, and each screen reached is
 * saved as a PNG under target/screens/. A fresh install: it agrees to the consent popup, closes the ads and opens
 * each bottom tab, then the contact page of the mine tab.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
class RunApp {
    companion object {
        /** Up before the Application starts. */
        @JvmField
        @ClassRule
        val backend = BackendRule()
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: LormeTroApplication = ApplicationProvider.getApplicationContext()
    /**
     * Relative to the working directory; mkdirs leaves an existing folder as it is.
     */
    private val out = File("target/screens").apply { mkdirs() }

    @Test
    fun run() {
        val weather = QWeatherServer.start(app)
        val splash = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        // The consent popup is a PopupWindow outside the activity's window, so shot draws its root
        // separately over the splash.
        runUntil { shadowOf(app).latestPopupWindow?.isShowing == true }
        val popup = shadowOf(app).latestPopupWindow
        shot("1-consent", splash.window.decorView, popup.contentView.rootView)
        popup.contentView.findViewById<View>(R.id.okRl).performClick()
        runFor(500)
        shot("2-loading", splash.window.decorView)
        val ad = splash.findViewById<ViewGroup>(R.id.fl_content)
        // The splash ad counts as loaded once its container has a child.
        runUntil { ad.childCount > 0 }
        runFor(500)
        shot("3-splash-ad", splash.window.decorView)
        val main = follow()
        runFor(1000)
        // The interstitial may not be showing. When it is, it is shot and then closed through the
        // first view whose text is 关闭.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
            shot("4-interstitial-ad", dialog.window!!.decorView)
            val close = ArrayList<View>()
            dialog.window!!.decorView.findViewsWithText(close, "关闭", View.FIND_VIEWS_WITH_TEXT)
            close.firstOrNull()?.performClick()
        }
        runFor(500)
        shot("5-remote", main.window.decorView)
        // Each triple is a tab label, a text that appears only once that tab's content is there,
        // and a file name; i runs 0 to 2, giving files 6 to 8.
        listOf(Triple("天气", "26°", "weather"), Triple("工具", "指南针", "tools"), Triple("我的", "关于我们", "mine"))
            .forEachIndexed { i, (tab, shown, name) ->
                compose.onNodeWithText(tab).performClick()
                runUntil { compose.onAllNodesWithText(shown).fetchSemanticsNodes().isNotEmpty() }
                // Advances Compose's own clock so animations settle before the shot.
                compose.mainClock.advanceTimeBy(1000)
                shot("${6 + i}-$name", main.window.decorView)
            }
        compose.onNodeWithText("联系我们").performClick()
        val contact = follow()
        runFor(500)
        shot("9-contact", contact.window.decorView)
        weather.stop()
        println("Screens saved in ${out.absolutePath}")
    }

    private fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() takes the activity through create, start and resume to visible, as a system
        // launch would.
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun follow(): Activity {
        var next: Intent? = null
        // nextStartedActivity removes the intent it returns, so the intent is kept in next the
        // moment it is non-null.
        runUntil { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        return launch(next!!)
    }

    private fun runFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Gives up after 30 seconds of wall time. Each round moves the looper clock 100 ms and sleeps
     * briefly so server threads can answer.
     */
    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            runFor(100)
            Thread.sleep(5)
        }
    }

    /** Draws the activity's window with the given windows (a popup) centred over it. */
    private fun shot(name: String, window: View, vararg over: View) {
        // The window must already be laid out, since a zero size makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        window.draw(canvas)
        over.forEach {
            canvas.save()
            // A 600-pixel-wide popup over the 720-pixel window (360dp at xhdpi) starts at x 60.
            canvas.translate((window.width - it.width) / 2f, (window.height - it.height) / 2f)
            it.draw(canvas)
            canvas.restore()
        }
        File(out, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
