/*
 * Checks the reward gate. With the server's app config setting SP_KEY to "Y",
 * loadingInterstitialAdOpenRewardsSP first shows a dialog. It runs the action only after the
 * dialog's close button is pressed, and exactly once.
 */
package com.lormetro.yaokongqi.ads

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.BackendRule
import server.awaitMain

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NoteZsUtilsTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun rewardGateRunsTheActionAfterTheRewardVideo() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Fills NoteZsUtils.appConfigMap from BackendRule's server; the next line checks its
        // SP_KEY entry.
        backend.initApp(activity)
        assertEquals("Y", NoteZsUtils.appConfigMap[Constants.SP_KEY])

        var ran = 0
        NoteZsUtils.loadingInterstitialAdOpenRewardsSP(activity) { ran++ }
        awaitMain { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Showing the dialog alone must not run the action.
        assertEquals(0, ran)

        // the viewer closes the video
        val close = ArrayList<View>()
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(close, "关闭", View.FIND_VIEWS_WITH_TEXT)
        close.single().performClick()
        // Runs whatever the click posted to the main looper before the count is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ran)
    }
}
