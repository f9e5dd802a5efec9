/*
 * Feeds a fake rotation-vector sensor to CompassScreen and checks the heading and direction name
 * it exposes as a content description. The sensor is registered before setContent so the screen
 * finds it when it starts listening; readings are then pushed straight to its listeners, one event
 * per turn.
 */
package com.lormetro.yaokongqi.ui.screen.tools.compass

import android.app.Application
import android.hardware.Sensor
import android.hardware.SensorManager
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import kotlin.math.sin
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
class CompassScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun showsHeadingAndCardinalDirectionForARotationVectorReading() {
        val sensors = ApplicationProvider.getApplicationContext<Application>().getSystemService(SensorManager::class.java)
        val rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR)
        shadowOf(sensors).addSensor(rotation)
        rule.setContent { CompassScreen(onBack = {}) }
        // Without location the compass still runs, on magnetic north.
        rule.onNodeWithText("取消").performClick()
        rule.onNodeWithText("地磁北极").assertExists()

        // Lying flat and turned h degrees clockwise from north: the rotation vector is a turn of -h
        // about the z axis.
        fun turn(h: Double) = shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(rotation).setTimestamp(1L)
                .setValues(floatArrayOf(0f, 0f, sin(Math.toRadians(-h / 2)).toFloat())).build(),
        )
        // For h = 135 the z component is sin(-67.5°), about -0.924, and the screen must show 135°
        // with 东南.
        turn(135.0)
        rule.onNodeWithContentDescription("135° 东南").assertExists()
        // Turned 90° anticlockwise the sensor gives -90: shown as 270.
        turn(-90.0)
        // Here z is sin(45°), about 0.707, a heading of -90 that the screen wraps to 270°, named
        // 西.
        rule.onNodeWithContentDescription("270° 西").assertExists()
    }
}
