/*
 * Walks the air-conditioner remote flow in Compose through adding a device by room, brand, pairing
 * and name, operating it, and deleting it, all against a real AcDeviceRepository. Each test builds
 * a fresh repository, seeds it with devices and sets AcRemoteNavHost as content. Results are read
 * both from the repository's devices flow and from the JSON the repository writes to shared
 * preferences.
 */
package com.lormetro.yaokongqi.ui.screen.ac

import android.app.Application
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.hjq.toast.Toaster
import com.lormetro.yaokongqi.ads.NoteZsUtils
import com.lormetro.yaokongqi.data.model.AcDevice
import com.lormetro.yaokongqi.data.repository.AcDeviceRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "h1200dp")
class AcRemoteTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var repo: AcDeviceRepository

    @Before
    fun setUp() {
        Toaster.init(app)
        // no app config from the backend: the reward-video gate stays off
        NoteZsUtils.appConfigMap.clear()
    }

    private fun open(vararg devices: AcDevice) {
        // The repository is built and seeded before setContent, so the nav host sees the seeded
        // devices from its first frame.
        repo = AcDeviceRepository(app)
        devices.forEach(repo::addDevice)
        rule.setContent { AcRemoteNavHost(repository = repo, onForwardNavigation = {}, onExit = {}) }
    }

    private fun click(text: String) = rule.onNodeWithText(text).performClick().also { rule.waitForIdle() }
    /**
     * The !! fails the test when no device list has been written yet.
     */
    private fun stored() = app.getSharedPreferences("ac_device_store", Context.MODE_PRIVATE).getString("devices", null)!!
    /**
     * runOnIdle reads only after composition settles, and single() fails unless exactly one device
     * exists.
     */
    private fun device() = rule.runOnIdle { repo.devices.value.single() }

    @Test
    fun addAcThroughRoomBrandPairAndName() {
        open()
        click("添加设备")
        click("卧室")
        rule.onAllNodesWithText("格力").onFirst().performClick()
        // Pairing: the power test key is tapped, then 是 confirms that the air conditioner
        // responded.
        rule.onNodeWithContentDescription("电源").performClick()
        click("是")
        // The suggested name joins the room and brand labels.
        rule.onNodeWithText("卧室格力空调遥控器").assertExists()
        click("保存")

        val saved = device()
        // The room is stored by its id, "bedroom", while the brand is stored under its label.
        assertEquals(listOf("卧室格力空调遥控器", "bedroom", "格力"), listOf(saved.name, saved.roomId, saved.brandId))
        assertTrue(stored(), stored().contains("\"name\":\"卧室格力空调遥控器\""))
        rule.onNodeWithContentDescription("返回").performClick()
        rule.onNodeWithText("卧室格力空调遥控器").assertExists()
        rule.onNodeWithText("编辑").assertExists()
    }

    @Test
    fun operateAcPowerTemperatureModeFanSwingAndTimer() {
        open(AcDevice("a1", "客厅空调", "living", "客厅", "格力", "格力", isOn = true))
        click("客厅空调")
        // Although seeded with isOn = true, the device reads as off once its remote opens; the
        // first power tap turns it on.
        assertEquals(false, device().isOn)
        rule.onNodeWithContentDescription("开关").performClick()
        assertEquals(true, device().isOn)

        repeat(5) { click("+") }
        assertEquals(30, device().targetTemp)
        // At one degree a step, fifteen lowers from 30 would pass below 16, so the test expects
        // the temperature to stop at 16.
        repeat(15) { rule.onNodeWithContentDescription("降低").performClick() }
        assertEquals(16, device().targetTemp)

        click("强劲")
        click("模式")
        // One mode tap after 强劲 moves to HEAT with turbo still on; the next tap reaches AUTO and
        // turbo is cleared.
        assertEquals("HEAT" to true, device().mode to device().turboOn)
        click("模式")
        assertEquals("AUTO" to false, device().mode to device().turboOn)

        click("风速")
        assertEquals("LOW", device().fan)
        click("上下风向")
        assertEquals("VERTICAL", device().swing)
        click("左右风向")
        // Horizontal swing replaces the vertical setting rather than combining with it.
        assertEquals("HORIZONTAL", device().swing)

        click("定时")
        click("定时开")
        assertEquals(30, device().timerMinutes)
        // Thirty minutes is shown in hours and minutes, 0h30m.
        rule.onNodeWithText("0h30m").assertExists()
        click("定时")
        click("取消")
        assertEquals(0, device().timerMinutes)
    }

    @Test
    fun deleteAc() {
        open(AcDevice("a1", "客厅空调", "living", "客厅", "格力", "格力"))
        click("编辑")
        rule.onNodeWithContentDescription("删除").performClick()
        rule.onNodeWithText("暂无设备").assertExists()
        // Deleting the last device leaves an empty JSON array in storage rather than a missing
        // key.
        assertEquals("[]", stored())
    }
}
