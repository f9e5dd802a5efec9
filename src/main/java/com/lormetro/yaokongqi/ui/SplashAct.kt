/*
 * Shows a startup screen that first asks for consent to a privacy agreement, then runs a timed
 * progress bar that can pause for one full-screen ad and end with a second one before opening
 * MainActivity. Consent is kept in the preference key "privacyAgreement". When consent is missing,
 * the user and privacy services are requested before the popup appears, and accepting the popup
 * stores the key and calls loading(). loading() attaches the progress listener before anything
 * starts the controller, and the first start happens only in the SDK-init callback. Back presses
 * and the popup's decline button both end the whole process.
 */
package com.lormetro.yaokongqi.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope

import com.weltetra.wslib.Router
import com.weltetra.wslib.ui.BaseActivity
import com.blankj.utilcode.util.SPUtils
import com.lormetro.yaokongqi.MainActivity
import com.lormetro.yaokongqi.R
import com.lormetro.yaokongqi.LormeTroApplication
import com.lormetro.yaokongqi.ads.Constants
import com.lormetro.yaokongqi.ads.HttpSignWrapper
import com.lormetro.yaokongqi.ads.NoteZsUtils
import com.lormetro.yaokongqi.databinding.ActivitySplashBinding
import com.lormetro.yaokongqi.ui.activity.WebActivity
import com.garvera.ZszmPropertiesUtils
import com.garvera.GarveRaListener
import com.garvera.commonView.ZszmProgressBarController
import com.milaVo.AdsResultSlot
import com.milaVo.AdsResultSlotItem
import com.milaVo.OnAdResultListener
import com.milaVo.ZszmAdNativeWrapper

import kotlinx.coroutines.launch


@Router(event = "启动", path = "")
@SuppressLint("CustomSplashScreen", "UseCompatLoadingForDrawables")
class SplashAct : BaseActivity<ActivitySplashBinding>() {
    /**
     * Hidden while the privacy popup is up and made visible again when the user accepts.
     */
    var progressBarContainer: LinearLayout? = null
    /**
     * Serves both as the container the splash ads are drawn into and as the anchor view for the
     * privacy popup.
     */
    var splashContainer: ViewGroup? = null
    /**
     * Assigned only in loading(), so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var controller: ZszmProgressBarController
    override fun initObj() {
        super.initObj()
        // Window features must be requested before any content view is added, otherwise the
        // platform throws, so this belongs in the earliest setup step.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    override fun initView() {
        super.initView()
        splashContainer = findViewById(R.id.fl_content)
        progressBarContainer = findViewById(R.id.progressBarContainer)

        lifecycleScope.launch {
            // Returning users who already accepted skip the popup and go straight to loading().
            if (SPUtils.getInstance().getBoolean("privacyAgreement", false)) {
                loading()
            }else{
                progressBarContainer?.visibility = View.GONE
                // The popup appears only after both service callbacks have run, in this nested
                // order.
                HttpSignWrapper.getInstance().getUserService {
                    HttpSignWrapper.getInstance().getPrivacyService{
                        showPrivacyPopupWindow()
                    }
                }
            }

        }
        // Enabled from the start, so Back never simply closes this screen; it always ends the
        // process through exitAPP().
        val callback = object : OnBackPressedCallback(true /* enabled by default */) {
            override fun handleOnBackPressed() {
                exitAPP()
            }
        }
        onBackPressedDispatcher.addCallback(this, callback)

    }

    internal fun loading(){
        controller = ZszmProgressBarController(findViewById<ProgressBar>(R.id.progressBarLoading))
        controller.setStep(10)
        controller.setInterval(100)
        controller.setOnProgressChangedListener(object : ZszmProgressBarController.OnProgressChangedListener {
            override fun onProgressChanged(progress: Int) {
                // The equality test pauses only when the controller reports exactly 80.
                // Whitelisted devices, or a "spl1" value other than "Y", let the bar run on
                // without an ad.
                if (progress == 80 && !NoteZsUtils.isWhiteList() && "Y" == NoteZsUtils.appConfigMap["spl1"]) {
                    // Pausing before the ad request keeps the bar from finishing, and so from
                    // reaching onStop, while the ad loads or shows.
                    controller.pause()
                    NoteZsUtils.logDevice("第一开屏广告发起请求")
                    ZszmAdNativeWrapper.getInstance()
                        .loadingAdsSlot("KP", object : GarveRaListener<AdsResultSlot?> {
                            override fun onSuccess(adsResultSlot: AdsResultSlot?) {
                                // A null slot or one with no items skips the ad and resumes the
                                // bar.
                                if (adsResultSlot != null && adsResultSlot.getSlotItems().isNotEmpty()) {
                                    ZszmAdNativeWrapper.getInstance()
                                        .showAggregationLoadSplashAd(
                                            this@SplashAct, splashContainer, adsResultSlot,
                                            object : OnAdResultListener {
                                                override fun onAdLoadFinish(adsResultSlotItem: AdsResultSlotItem?) {
                                                    NoteZsUtils.logDevice("第一开屏广告加载成功")
                                                }

                                                // An ad error resumes the bar, so the flow still
                                                // reaches onStop.
                                                override fun onError(code: Int, msg: String?) {
                                                    controller.start()
                                                }

                                                // Closing the ad also resumes the bar from where it
                                                // paused.
                                                override fun onAdClose() {
                                                    controller.start()
                                                }

                                                override fun onAdShow() {
                                                    NoteZsUtils.logDevice("第一开屏广告展示成功")
                                                }

                                                override fun adsRewards() {}
                                            })
                                } else {
                                    controller.start()
                                }
                            }

                            // A failed slot request resumes the bar the same way an empty result
                            // does.
                            override fun onFail(code: String?, message: String?) {
                                controller.start()
                            }
                        })
                }
            }

            // Runs when the controller reports a stop. It either shows a second splash ad, gated
            // by the "splBase" value and the whitelist, or goes straight to MainActivity.
            override fun onStop() {
                if (!NoteZsUtils.isWhiteList() && "Y" == NoteZsUtils.appConfigMap["splBase"]) {
                    NoteZsUtils.logDevice("第二开屏广告发起请求")
                    ZszmAdNativeWrapper.getInstance()
                        .loadingAdsSlot("KP", object : GarveRaListener<AdsResultSlot?> {
                            override fun onSuccess(adsResultSlot: AdsResultSlot?) {
                                // Every non-ad path below, meaning an empty slot, a failed
                                // request, an ad error or a closed ad, ends in startHomeScreen().
                                if (adsResultSlot != null && adsResultSlot.getSlotItems().isNotEmpty()) {
                                    ZszmAdNativeWrapper.getInstance()
                                        .showAggregationLoadSplashAd(
                                            this@SplashAct,
                                            splashContainer,
                                            adsResultSlot,
                                            object : OnAdResultListener {
                                                override fun onAdLoadFinish(adsResultSlotItem: AdsResultSlotItem?) {
                                                    NoteZsUtils.logDevice("第二开屏广告加载成功")
                                                }

                                                override fun onError(code: Int, msg: String?) {
                                                    startHomeScreen()
                                                }

                                                override fun onAdClose() {
                                                    startHomeScreen()
                                                }

                                                override fun onAdShow() {
                                                    NoteZsUtils.logDevice("第二开屏广告展示成功")
                                                }

                                                override fun adsRewards() {
                                                }
                                            }
                                        )
                                } else {
                                    startHomeScreen()
                                }
                            }

                            override fun onFail(code: String?, message: String?) {
                                startHomeScreen()
                            }
                        })
                } else {
                    // With the second ad disabled or the device whitelisted, the home screen opens
                    // as soon as the bar stops.
                    startHomeScreen()
                }
            }
        })
        // The controller starts here only after SDK init calls back, so ads are preloaded before
        // the bar can reach 80 and request one.
        LormeTroApplication.getInstance().initSDK{
            ZszmAdNativeWrapper.getInstance().preLoadingAdUnion(this@SplashAct, true, false, true)
            controller.start()
            // Filled in only after SDK init, when the device id is read.
            showDeviceId()
        }
    }
    @SuppressLint("SetTextI18n")
    private fun showDeviceId() {
        // Shows the device id after SDK init, read through the application context.
        viewBind.numberTv.text =  ZszmPropertiesUtils.getDeviceId(applicationContext).toString()
    }

    /**
     * finish() removes the splash screen from the back stack, so pressing Back in MainActivity
     * does not return here.
     */
    internal fun startHomeScreen() {
        startActivity(Intent(this@SplashAct, MainActivity::class.java))
        finish()
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun showPrivacyPopupWindow() {
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.popupwindow_item_splash, null)
        // The popup spans the full width and wraps its height. Outside touches do not dismiss it,
        // and because it is not focusable, key events such as Back still reach the activity's
        // callback.
        val privacyPopupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        privacyPopupWindow.isOutsideTouchable = false
        privacyPopupWindow.isFocusable = false
        view.findViewById<TextView>(R.id.hintTv).text = "感谢您信任"+getString(R.string.app_name)+"APP!"
        val noTv = view.findViewById<TextView>(R.id.noTv)
        val okRl = view.findViewById<RelativeLayout>(R.id.okRl)
        val contentTv = view.findViewById<TextView>(R.id.contentTv)
        val userAgreement = "当您使用本APP前，请您务必仔细阅读、充分理解“服务条款”和“隐私政策”各条款，包括但不限于:为您提供服务并保障您的相关信息，以及为您提供的访问、修改、删除和您先关的信息的方式。\n如您同意《用户协议》和《隐私政策》，请点击“同意”开始使用我们的产品和服务。"
        val agreementText = SpannableString(userAgreement)
        // Each bracketed title appears once in the fixed text, so indexOf returns its only
        // position and the span covers exactly that title's characters.
        val startIndex = userAgreement.indexOf("《用户协议》")
        val endIndex = startIndex + "《用户协议》".length
        // Tapping the first title opens WebActivity with the "TitleWeb" extra set to
        // "customerService".
        agreementText.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                //用户协议
                startActivity(Intent(this@SplashAct, WebActivity::class.java).putExtra("TitleWeb", "customerService"))
            }

            // Draws the clickable title in blue with an underline so it looks like a link.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#356DF9") //设置文字颜色
                ds.isUnderlineText = true
            }
        }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val privacyIndex = userAgreement.indexOf("《隐私政策》")
        val privacyEndIndex = privacyIndex + "《隐私政策》".length
        // Same as above, but opens WebActivity with the "TitleWeb" extra set to "privacyService".
        agreementText.setSpan(object : ClickableSpan() {
            //clickableSpan 只有textView设置了 setMovementMethod 属性才有用
            override fun onClick(widget: View) {
                //隐私政策
                startActivity(Intent(this@SplashAct, WebActivity::class.java).putExtra("TitleWeb", "privacyService"))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#356DF9") //设置文字颜色
                ds.isUnderlineText = true
            }
        }, privacyIndex, privacyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        contentTv.text = agreementText
        contentTv.movementMethod = LinkMovementMethod.getInstance()
        // Declining dismisses the popup and then ends the process.
        noTv.setOnClickListener {
            privacyPopupWindow.dismiss()
            exitAPP()
        }
        // Accepting sets the two Constants flags, shows the progress bar again and saves consent
        // before calling loading(), so the next launch skips the popup.
        okRl.setOnClickListener {
            lifecycleScope.launch {
                Constants.first = true
                Constants.cityFirst = true
                progressBarContainer?.visibility = View.VISIBLE
                SPUtils.getInstance().put("privacyAgreement", true)
                privacyPopupWindow.dismiss()
                loading()
            }
        }
        // Centered over splashContainer, with the activity window's alpha lowered to 0.5 while the
        // popup shows. The dismiss listener restores it to 1.0.
        privacyPopupWindow.showAtLocation(splashContainer, Gravity.CENTER, 0, 0)
        setWindowBackgroundDim(this@SplashAct, 0.5f)
        privacyPopupWindow.setOnDismissListener { setWindowBackgroundDim(this@SplashAct, 1.0f) }
    }


    /**
     * finishAffinity() closes every activity in this task, and System.exit(0) then ends the
     * process itself.
     */
    private fun exitAPP() {
        finishAffinity()
        System.exit(0)
    }

    /**
     * The attributes object has to be assigned back to the window for the new alpha to take
     * effect.
     */
    private fun setWindowBackgroundDim(activity: Activity, alpha: Float) {
        val lp = activity.window.attributes
        lp.alpha = alpha
        activity.window.attributes = lp
    }

    /**
     * FLAG_SECURE is added on each resume only while Constants.isScreenRecording is true, and
     * nothing here clears it again.
     */
    override fun onResume() {
        super.onResume()
        if (Constants.isScreenRecording) {
            //禁止截屏
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }
}
