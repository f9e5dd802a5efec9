/*
 * Hosts the Compose UI in a single activity and ties interstitial ads to screen events. On
 * creation it preloads ads and may show an ad, then draws edge-to-edge content. The nav host gets
 * two callbacks that may each show another ad, and on resume the window can be marked secure.
 */
package com.lormetro.yaokongqi

import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager

import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge

import com.lormetro.yaokongqi.ads.Constants
import com.lormetro.yaokongqi.ads.NoteZsUtils
import com.lormetro.yaokongqi.ui.navigation.AppNavHost
import com.lormetro.yaokongqi.ui.theme.LormeTroTheme
import com.milaVo.ZszmAdNativeWrapper

class MainActivity : ComponentActivity() {

    /**
     * Cast fails unless the application object is a LormeTroApplication; it is read anew on each
     * access.
     */
    private val appContainer get() =
        (application as LormeTroApplication).appContainer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContent, so ad preloading starts before any UI is composed.
        ZszmAdNativeWrapper.getInstance().preLoadingAdUnion(this,false,true,false)
        
        NoteZsUtils.enterMainViewActive(this)
        // Each trigger checks its own key: cpMain here, cpHome and cpTab in the callbacks below.
        // Any value other than exactly "Y", a missing key included, skips the ad, as does
        // isWhiteList() returning true.
        if (!NoteZsUtils.isWhiteList() && "Y" == NoteZsUtils.appConfigMap["cpMain"]){//插屏广告
            NoteZsUtils.loadingInterstitialAd(this,"首页")
        }

        // Both bars get transparent scrims in light and dark mode, so content draws behind the
        // status and navigation bars.
        enableEdgeToEdge(
            SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT),
            SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT)
        )
        setContent {
            LormeTroTheme {
                // Unlike the call in onCreate, these calls pass no screen label.
                fun onHomeShown() {
                    if (!NoteZsUtils.isWhiteList() && "Y" == NoteZsUtils.appConfigMap["cpHome"]){//插屏广告
                        NoteZsUtils.loadingInterstitialAd(this)
                    }
                }
                fun onTabShown() {
                    if (!NoteZsUtils.isWhiteList() && "Y" == NoteZsUtils.appConfigMap["cpTab"]){//插屏广告
                        NoteZsUtils.loadingInterstitialAd(this)
                    }
                }
                // Passed as function references, so the flags are read again each time the nav
                // host fires a callback, not once at composition.
                AppNavHost(
                    appContainer = appContainer,
                    onHomeNavigationClick = ::onHomeShown,
                    onMainTabClick = ::onTabShown,
                )
            }
        }
    }
    override fun onResume() {
        super.onResume()
        // 设置标志禁止截图和录屏
        if (Constants.isScreenRecording){
            // The flag is set on any resume where isScreenRecording is true but is not cleared in
            // this class, so it stays on this window afterwards.
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }
}
