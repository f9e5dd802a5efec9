/*
 * Draws the Compose ruler into a bitmap-backed canvas and reads back the lines recorded by the
 * canvas shadow to check the millimetre scale. Ticks are expected at multiples of ydpi / 25.4
 * pixels from the top, with lengths in dp following a centimetre, half-centimetre and millimetre
 * pattern.
 */
package com.lormetro.yaokongqi.ui.screen.tools.ruler

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import kotlin.math.abs
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RulerScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun drawsAMillimetreScaleFromTheDisplayDensity() {
        rule.setContent { RulerScreen(onBack = {}) }
        val found = ArrayList<View>()
        // The ruler is found as an Android View through its content description, 厘米刻度.
        rule.activity.window.decorView.findViewsWithText(found, "厘米刻度", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        val ruler = found.single()
        val canvas = Canvas(Bitmap.createBitmap(ruler.width, ruler.height, Bitmap.Config.ARGB_8888))
        // Drawing runs on the UI thread, and the canvas shadow records each line with its start
        // and stop points.
        rule.runOnUiThread { ruler.draw(canvas) }
        val metrics = ApplicationProvider.getApplicationContext<Application>().resources.displayMetrics
        val pxPerMm = metrics.ydpi / 25.4f

        // The drawn lines, in the ruler's own coordinates: y -> length in dp.
        val lines = (0 until shadowOf(canvas).linePaintHistoryCount).map { shadowOf(canvas).getDrawnLine(it) }
        fun lengthAt(mm: Int): Float? =
            lines.firstOrNull { it.startX == 0f && abs(it.startY - mm * pxPerMm) < 0.01f }?.let { it.stopX / metrics.density }
        // Centimetre ticks are 28 dp, half-centimetre ticks 20 dp and the rest 12 dp.
        assertEquals(28f, lengthAt(0)!!, 0.01f)
        assertEquals(12f, lengthAt(1)!!, 0.01f)
        assertEquals(20f, lengthAt(5)!!, 0.01f)
        assertEquals(28f, lengthAt(10)!!, 0.01f)
        assertEquals(12f, lengthAt(11)!!, 0.01f)
        // One line a millimetre, and none between.
        assertEquals(lines.count { it.startX == 0f }, lines.filter { it.startX == 0f }.map { Math.round(it.startY / pxPerMm) }.distinct().size)
    }
}
