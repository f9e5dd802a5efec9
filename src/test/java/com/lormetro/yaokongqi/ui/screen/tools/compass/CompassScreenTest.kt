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

        // Lying flat and turned 135° clockwise from north: the rotation vector is a turn of -135°
        // about the z axis.
        val half = Math.toRadians(-135.0 / 2)
        shadowOf(sensors).sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(rotation).setTimestamp(1L)
                .setValues(floatArrayOf(0f, 0f, sin(half).toFloat())).build(),
        )
        rule.onNodeWithContentDescription("135° 东南").assertExists()
    }
}
