/*
 * Pushes simulated accelerometer readings into a LevelViewModel shared with LevelScreen and checks
 * its isLevel flag on each side of a one-degree limit, about each axis. The test creates the view
 * model itself so it can read the reading directly after each batch of events.
 */
package com.lormetro.yaokongqi.ui.screen.tools.level

import android.app.Application
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.core.app.ApplicationProvider
import kotlin.math.cos
import kotlin.math.sin
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LevelScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun levelWithinOneDegreeAndNotBeyond() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val sensors = app.getSystemService(SensorManager::class.java)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensors).addSensor(accelerometer)
        val model = LevelViewModel(app)
        rule.setContent { LevelScreen(onBack = {}, viewModel = model) }

        // Holds the device tilted about one axis long enough for the low-pass filter to settle.
        fun levelAt(degrees: Double, aboutX: Boolean): Boolean {
            // Gravity is split between the tilted axis, g·sin(r), and z, g·cos(r); at 0.8° the
            // side component is about 0.137 m/s².
            val g = 9.81
            val r = Math.toRadians(degrees)
            val side = (g * sin(r)).toFloat()
            val values = if (aboutX) floatArrayOf(0f, side, (g * cos(r)).toFloat()) else floatArrayOf(side, 0f, (g * cos(r)).toFloat())
            // 200 identical events with rising timestamps let the filtered value come close to the
            // steady reading.
            repeat(200) {
                shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(accelerometer).setTimestamp(it + 1L).setValues(values).build(),
                )
            }
            return model.reading.value.isLevel
        }
        // 0.8° and -0.9° lie within one degree and must read level; 1.5° and -1.2° lie beyond it
        // and must not.
        assertTrue(levelAt(0.8, aboutX = true))
        assertFalse(levelAt(1.5, aboutX = true))
        assertTrue(levelAt(-0.9, aboutX = false))
        assertFalse(levelAt(-1.2, aboutX = false))
    }
}
