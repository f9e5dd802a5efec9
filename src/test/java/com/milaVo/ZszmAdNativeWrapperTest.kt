/*
 * Exercises the ad wrappers against the BackendRule server. The splash test loads the "KP" slot,
 * shows it into a FrameLayout and waits for it to close on its own. The native test lets a TaKu
 * load fail with no listener. Each test ends only when the server has received the matching ad
 * event upload, so the reporting path is covered as well as the callbacks.
 */
package com.milaVo

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import com.anythink.nativead.api.ATNativeAdView
import com.garvera.GarveRaListener
import com.lormetro.yaokongqi.ads.NoteZsUtils
import com.milaVo.TaKu.ZszmTaKuAdNativeWrapper
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.BackendRule
import server.awaitMain
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZszmAdNativeWrapperTest {
    @get:Rule
    val backend = BackendRule()

    @Test
    fun splashAdShowsInTheContainerAndClosesToTheCaller() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        // initApp fetches the app config from the server; "spl1" must already be "Y" before the
        // slot is requested.
        backend.initApp(activity)
        assertEquals("Y", NoteZsUtils.appConfigMap["spl1"])

        var slot: AdsResultSlot? = null
        ZszmAdNativeWrapper.getInstance().loadingAdsSlot("KP", object : GarveRaListener<AdsResultSlot?> {
            override fun onSuccess(result: AdsResultSlot?) {
                slot = result
            }

            // Any load failure ends the test with the code and message the wrapper passed.
            override fun onFail(code: String?, msg: String?) = fail("$code $msg")
        })
        awaitMain { slot != null }
        // The first slot item's adf names the ad platform the server assigned to this slot.
        assertEquals(ZszmAdNativeWrapper.AD_PLATEFORM_KS, slot!!.slotItems[0].adf)

        var shown = 0
        var closed = 0
        ZszmAdNativeWrapper.getInstance().showAggregationLoadSplashAd(activity, container, slot, object : OnAdResultListener {
            override fun onAdLoadFinish(item: AdsResultSlotItem?) {}
            override fun onError(code: Int, message: String?) = fail("$code $message")
            override fun adsRewards() {}
            override fun onAdClose() {
                closed++
            }

            override fun onAdShow() {
                shown++
            }
        })
        awaitMain { shown == 1 }
        // While the ad is shown, its view is the container's only child.
        assertEquals(1, container.childCount)

        // Five seconds of main-looper time let the splash end by itself. Its close calls onAdClose
        // exactly once and removes the ad's view from the container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(1, closed)
        assertEquals(0, container.childCount)
        // The close is also reported to the server as an EVENT_AD_CLOSE_TYPE upload for adsType
        // "KP".
        awaitMain {
            backend.server.received("paydszs/ads/addata/upload").any { it["eventAdType"].asString == "EVENT_AD_CLOSE_TYPE" && it["adsType"].asString == "KP" }
        }
    }

    @Test
    fun aNativeAdThatFailsWithoutAListenerIsOnlyReported() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        backend.initApp(activity)
        val taKu = ZszmTaKuAdNativeWrapper.getInstance()
        // Both ids are null, so every load through this wrapper fails.
        taKu.init(activity, null, null, null) {} // no app id: the SDK does not start and requests fail
        // The last argument, the listener, is null, so the failure has no caller to reach. Its
        // only trace is an EVENT_AD_ERROR_TYPE upload for adsType "NV".
        taKu.loadNativeAd(activity, ATNativeAdView(activity), AdsResultSlotItem("TPO", "n1", "NV", 0, null), 300, 200, null)
        awaitMain {
            backend.server.received("paydszs/ads/addata/upload").any { it["eventAdType"].asString == "EVENT_AD_ERROR_TYPE" && it["adsType"].asString == "NV" }
        }
    }
}
