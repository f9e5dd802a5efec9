/*
 * Runs a hot-start splash ad and then closes itself. onCreate binds the ad container and calls
 * loading. loading asks the ad wrapper for slot "KP" only when the device is not whitelisted and
 * config "splHotBase" is "Y". Every end path calls startHomeScreen, which only finishes the
 * activity: a skipped request, a failed or empty request, an ad error, or the ad closing. onResume
 * separately marks the window secure while Constants.isScreenRecording is set.
 */
package com.lormetro.yaokongqi.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.lormetro.yaokongqi.R
import com.lormetro.yaokongqi.ads.Constants
import com.lormetro.yaokongqi.ads.NoteZsUtils
import com.lormetro.yaokongqi.ads.ZszmProgressTimeController
import com.garvera.GarveRaListener
import com.milaVo.AdsResultSlot
import com.milaVo.AdsResultSlotItem
import com.milaVo.OnAdResultListener
import com.milaVo.ZszmAdNativeWrapper

class SplashBackActivity : AppCompatActivity() {
    /**
     * Set from fl_content in onCreate and passed to the ad wrapper as the view that hosts the
     * splash ad.
     */
    var splashContainer: ViewGroup? = null
    private var controller: ZszmProgressTimeController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_back)
        splashContainer = findViewById(R.id.fl_content)
        // This must run after splashContainer is assigned, because the show call reads the
        // container.
        loading()
    }

    private fun loading() {
        findViewById<LinearLayout>(R.id.progressBarContainer).visibility = View.GONE
        // The literal is on the left, so a missing "splHotBase" key gives null, the check fails,
        // and the else branch finishes at once.
        if (!NoteZsUtils.isWhiteList() && "Y" == NoteZsUtils.appConfigMap["splHotBase"]) {
            NoteZsUtils.logDevice("热启动开屏发起请求")
            ZszmAdNativeWrapper.getInstance().loadingAdsSlot("KP", object :
                GarveRaListener<AdsResultSlot?> {
                override fun onSuccess(slot: AdsResultSlot?) {

                    // A null slot or an empty slotItems list skips the show call and reaches
                    // startHomeScreen below.
                    slot?.let { adsResultSlot ->
                        if (adsResultSlot.slotItems.isNotEmpty()) {
                            ZszmAdNativeWrapper.getInstance()
                                .showAggregationLoadSplashAd(
                                    this@SplashBackActivity, splashContainer,
                                    adsResultSlot, object : OnAdResultListener {
                                        override fun adsRewards() {}
                                        override fun onError(code: Int, msg: String?) {
                                            startHomeScreen()
                                        }

                                        override fun onAdLoadFinish(slotItem: AdsResultSlotItem?) {
                                            NoteZsUtils.logDevice("热启动开屏加载成功")
                                        }

                                        override fun onAdClose() {
                                            // The interstitial request uses the same
                                            // whitelist-and-"Y" gate, here on "cpMain", and is
                                            // made just before this activity finishes.
                                            if (!NoteZsUtils.isWhiteList() && "Y" == NoteZsUtils.appConfigMap["cpMain"]) {
                                                NoteZsUtils.loadingInterstitialAd(
                                                    this@SplashBackActivity, "首页"
                                                )
                                            }
                                            startHomeScreen()
                                        }

                                        override fun onAdShow() {
                                            NoteZsUtils.logDevice("热启动开屏展示成功")

                                        }

                                    })
                            return
                        }
                    }
                    startHomeScreen()
                }

                override fun onFail(code: String?, message: String?) {
                    startHomeScreen()
                }

            })
        } else {
            startHomeScreen()
        }
    }

    /**
     * Only finishes this activity; no other screen is started here.
     */
    internal fun startHomeScreen() {
        finish()
    }

    override fun onResume() {
        super.onResume()
        // FLAG_SECURE is set on each resume while the flag is true. Nothing in this class clears
        // it.
        if (Constants.isScreenRecording) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }

    }
}
