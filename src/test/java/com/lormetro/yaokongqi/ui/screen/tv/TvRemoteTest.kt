/*
 * Drives the TV remote's Compose navigation host end to end under Robolectric. The test adds a
 * device through the room, brand search and power-check steps, then saves it under a name. It then
 * presses the remote's buttons and reads the stored device back after each press. The same
 * TvDeviceRepository instance is handed to TvRemoteNavHost and asserted on, so the screen's writes
 * and the test's reads share one state.
 */
package com.lormetro.yaokongqi.ui.screen.tv

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.hjq.toast.Toaster
import com.lormetro.yaokongqi.ads.NoteZsUtils
import com.lormetro.yaokongqi.data.repository.TvDeviceRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "h1200dp")
class TvRemoteTest {
    @get:org.junit.Rule
    val rule = createAndroidComposeRule<ComponentActivity>()
    private val app: Application = ApplicationProvider.getApplicationContext()

    /**
     * Buttons with visible labels are found by their text; icon buttons are found by their content
     * description through tap.
     */
    private fun click(text: String) = rule.onNodeWithText(text).performClick()
    private fun tap(label: String) = rule.onNodeWithContentDescription(label).performClick()

    @Test
    fun addTvThroughBrandSearchAndPowerCheckThenOperate() {
        Toaster.init(app)
        NoteZsUtils.appConfigMap.clear() // no app config: the reward-video gate stays off
        val repo = TvDeviceRepository(app)
        rule.setContent { TvRemoteNavHost(repo, MediaRemoteConfigs.TV, onForwardNavigation = {}, onExit = {}) }
        click("添加设备")
        click("客厅")
        // Typing one character into the only text field filters the brand list, so the next click
        // can find "索尼" by its text.
        rule.onNode(hasSetTextAction()).performTextInput("索")
        click("索尼")
        click("已关机")
        tap("电源")
        click("是")

        // an empty name is refused with its prompt
        rule.onNode(hasSetTextAction()).performTextReplacement("")
        // The name field has been emptied, so saving is refused: a toast shows the prompt and the
        // repository stays empty.
        click("保存")
        assertEquals("请输入遥控器名称", ShadowToast.getTextOfLatestToast())
        assertEquals(0, repo.devices.value.size)
        rule.onNode(hasSetTextAction()).performTextReplacement("客厅索尼电视")
        click("保存")
        val id = repo.devices.value.single().also { assertEquals("索尼", it.brandId) }.id
        // Reads run on idle, so the device reflects the last click once recomposition and pending
        // work have settled; the !! fails the test if the id is no longer stored.
        fun tv() = rule.runOnIdle { repo.getDevice(id)!! }

        // the power-off button is an unlabelled icon
        rule.onNode(hasClickAction() and SemanticsMatcher("unlabelled") {
            SemanticsProperties.ContentDescription !in it.config && SemanticsProperties.Text !in it.config
        }).performClick()
        assertEquals(true, tv().isPowerOn)
        tap("静音")
        assertEquals(true, tv().isMuted)
        tap("音量加")
        // Volume evidently starts at 50: one press up gives 51 and clears the mute set just
        // before; two presses down give 49.
        assertEquals(51 to false, tv().volume to tv().isMuted)
        tap("音量减")
        tap("音量减")
        assertEquals(49, tv().volume)
        tap("频道加")
        assertEquals(2, tv().channel)
        // The channel starts at 1 and goes up to 2; two presses down end at 1, not 0, so the
        // channel does not go below 1.
        tap("频道减")
        tap("频道减")
        assertEquals(1, tv().channel)
        tap("电源")
        assertEquals(false, tv().isPowerOn)
    }
}
