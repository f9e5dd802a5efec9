/*
 * Checks that ThermometerScreen, with no ambient temperature sensor, shows the battery temperature
 * from the sticky ACTION_BATTERY_CHANGED broadcast and follows later broadcasts. EXTRA_TEMPERATURE
 * is in tenths of a degree, so 315 reads as 31.5℃.
 */
package com.lormetro.yaokongqi.ui.screen.tools.thermometer

import android.app.Application
import android.content.Intent
import android.os.BatteryManager
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThermometerScreenTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun showsBatteryTemperatureWithoutAmbientSensor() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        fun battery(tenths: Int) =
            app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, tenths))
        // Sent before setContent so the sticky value is already there when the screen registers.
        battery(315)
        rule.setContent { ThermometerScreen(onBack = {}) }
        rule.onNodeWithText("31.5℃").assertExists()
        // A later change arrives through the receiver, and is held to the 0–50 scale.
        battery(632)
        // 632 would be 63.2℃, shown as 50.0℃ at the top of the scale.
        rule.onNodeWithText("50.0℃").assertExists()
    }
}
