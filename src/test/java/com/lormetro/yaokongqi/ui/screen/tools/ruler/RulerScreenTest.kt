package com.lormetro.yaokongqi.ui.screen.tools.ruler

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RulerScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun drawsAMillimetreScaleFromTheDisplayDensity() {
        rule.setContent { RulerScreen(onBack = {}) }
        // captureToImage waits for a frame Robolectric never commits: the window is drawn directly.
        val window = rule.activity.window.decorView
        val image = Bitmap.createBitmap(window.width, window.height, Bitmap.Config.ARGB_8888)
        rule.runOnUiThread { window.draw(Canvas(image)) }
        val bounds = rule.onNodeWithContentDescription("厘米刻度").fetchSemanticsNode().boundsInWindow
        val metrics = ApplicationProvider.getApplicationContext<Application>().resources.displayMetrics
        val pxPerMm = metrics.ydpi / 25.4f

        // A line is lit when a pixel on the rows around the given millimetre is light.
        fun lit(xDp: Int, mm: Float): Boolean {
            val x = (bounds.left + xDp * metrics.density).toInt()
            val y = (bounds.top + mm * pxPerMm).toInt()
            return (y - 1..y + 1).any { Color.red(image.getPixel(x, it)) > 100 }
        }
        assertTrue(lit(2, 10f))
        assertTrue(lit(24, 10f)) // centimetre line
        assertTrue(lit(2, 11f))
        assertFalse(lit(24, 11f)) // millimetre line is short
        assertTrue(lit(16, 15f)) // half-centimetre line
        assertFalse(lit(2, 10.5f))
    }
}
