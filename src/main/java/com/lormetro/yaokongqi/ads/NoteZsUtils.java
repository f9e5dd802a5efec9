/*
 * Static helpers that load and show ad slots and send device activity logs to the web service.
 * Before any ad is shown, each ad entry point except validAdsCheck checks a review flag in shared
 * preferences and skips the ad when the flag is set. In that case the reward-video gates call
 * their listener so the caller can go on. The interstitial loop keeps one controller per activity
 * in a weak map and starts and stops it from lifecycle callbacks. The 5-second loader reports ad
 * close and error back to that controller, so the next ad is only scheduled after the current one
 * finishes. Two dialog builders share one layout, and one of them confirms by itself after a
 * countdown.
 */
package com.lormetro.yaokongqi.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;
import com.lormetro.yaokongqi.R;
import com.garvera.ZszmPropertiesUtils;
import com.garvera.GarveRa;
import com.garvera.GarveRaListener;
import com.garvera.common.ZszmToastUtils;
import com.garvera.webservice.CustomerWebService;
import com.milaVo.AdsResultSlot;
import com.milaVo.AdsResultSlotItem;
import com.milaVo.OnAdResultListener;
import com.milaVo.ZszmAdNativeWrapper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class NoteZsUtils {
    /**
     * The delay before the first loop ad after resume, and the delay between one loop ad's close
     * or error and the next try.
     */
    private static final long INTERSTITIAL_LOOP_INTERVAL_MS = 5000L;
    /**
     * Keys are held weakly. Each controller value reaches its activity only through a
     * WeakReference, so the values do not keep their own keys alive.
     */
    private static final Map<Activity, InterstitialAdLoopController> sInterstitialLoopControllers = new WeakHashMap<>();
    /**
     * The reward-video gates read this by Constants.SP_KEY and compare it to "Y". A missing entry
     * or any other value skips the reward ad, and the listener runs directly.
     */
    public static Map<String, Object> appConfigMap = new HashMap<>();

    /**
     * Reads the stored "reviewAppStatus" flag, which defaults to false. Ads therefore run until
     * true has been saved.
     */
    public static boolean isWhiteList() {
        return SPUtils.getInstance().getBoolean("reviewAppStatus", false);
    }

    /**
     * Sends a log and ignores the result: both callbacks are empty, and any exception thrown while
     * starting the request is swallowed, so callers never see a failure.
     */
    public static void logDevice(String text) {
        try {
            CustomerWebService.appDataLog(text, new GarveRaListener<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {

                }


                @Override
                public void onFail(String code, String msg) {

                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * If an OAID is cached, it reports entry to the main view with that OAID. Otherwise it first
     * asks for the OAID, caches it if it is non-empty, and reports either way. All exceptions
     * thrown here are swallowed.
     */
    public static void enterMainViewActive(Context context) {
        try {
            String oaidString = SPUtils.getInstance().getString("oaidStr", null);
            if (StringUtils.isEmpty(oaidString)) {
                UMConfigure.getOaid(context, new OnGetOaidListener() {
                    @Override
                    public void onGetOaid(@Nullable String oaid) {
                        if (ObjectUtils.isNotEmpty(oaid)) {
                            SPUtils.getInstance().put("oaidStr", oaid);
                        }
                        // The report is sent with whatever OAID arrived, even null or empty, along
                        // with the device code and the Android ID.
                        CustomerWebService.enterAppMainViewActive(oaid, GarveRa.getInstance().getAppProfile().getdDeviceCode(), ZszmPropertiesUtils.getMobileAndroidID(context), new GarveRaListener<Boolean>() {
                            @Override
                            public void onSuccess(Boolean result) {

                            }

                            @Override
                            public void onFail(String code, String msg) {

                            }
                        });
                    }
                });
            } else {
                CustomerWebService.enterAppMainViewActive(oaidString, GarveRa.getInstance().getAppProfile().getdDeviceCode(), ZszmPropertiesUtils.getMobileAndroidID(context), new GarveRaListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {

                    }

                    @Override
                    public void onFail(String code, String msg) {

                    }
                });
            }

        } catch (Exception e) {

        }
    }

    /**
     * Shows one interstitial from slot "CP" when the review flag is off and the slot has items.
     * All the result callbacks are empty, so nothing happens after the ad.
     */
    public static void loadingInterstitialAd(final Activity activity) {
        if (activity == null) {
            return;
        }
        if (isWhiteList()) {
            return;
        }
        ZszmAdNativeWrapper.getInstance().loadingAdsSlot("CP", new GarveRaListener<AdsResultSlot>() {
            @Override
            public void onSuccess(AdsResultSlot adsResultSlot) {

                if (adsResultSlot != null) {
                    if (!adsResultSlot.getSlotItems().isEmpty()) {
                        ZszmAdNativeWrapper.getInstance().showAggregationLoadInterstitialAd(activity, adsResultSlot, new OnAdResultListener() {
                            @Override
                            public void adsRewards() {

                            }

                            @Override
                            public void onAdClose() {
                            }

                            @Override
                            public void onAdShow() {

                            }

                            @Override
                            public void onAdLoadFinish(AdsResultSlotItem adsResultSlotItem) {
                            }

                            @Override
                            public void onError(int code, String message) {

                            }
                        });

                    }
                }
            }

            @Override
            public void onFail(String code, String msg) {

            }

        });
    }


    /**
     * The loop version of the interstitial loader. Every result is sent to this activity's loop
     * controller, and that is what keeps the loop going. If close or error were never reported,
     * the controller would stay waiting and never schedule another ad.
     */
    public static void loadingInterstitialAd5S(final Activity activity) {
        if (activity == null) {
            return;
        }
        if (isWhiteList()) {
            return;
        }
        ZszmAdNativeWrapper.getInstance().loadingAdsSlot("CP", new GarveRaListener<AdsResultSlot>() {
            @Override
            public void onSuccess(AdsResultSlot adsResultSlot) {

                if (adsResultSlot != null && !adsResultSlot.getSlotItems().isEmpty()) {
                    ZszmAdNativeWrapper.getInstance().showAggregationLoadInterstitialAd(activity, adsResultSlot, new OnAdResultListener() {
                        @Override
                        public void adsRewards() {

                        }

                        @Override
                        public void onAdClose() {
                            notifyInterstitialLoopAdClosed(activity);
                        }

                        @Override
                        public void onAdShow() {
                            notifyInterstitialLoopAdShown(activity);
                        }

                        @Override
                        public void onAdLoadFinish(AdsResultSlotItem adsResultSlotItem) {
                        }

                        @Override
                        public void onError(int code, String message) {
                            notifyInterstitialLoopAdError(activity);
                        }
                    });
                } else {
                    // A null or empty slot is reported as an error, so the loop tries again after
                    // the interval instead of stopping.
                    notifyInterstitialLoopAdError(activity);
                }

            }

            @Override
            public void onFail(String code, String msg) {
                notifyInterstitialLoopAdError(activity);
            }

        });
    }

    /**
     * Registers at most one controller and one lifecycle observer per activity, and a repeat call
     * finds the map entry and does nothing. A null activity, an activity that is not a
     * LifecycleOwner, or a set review flag means no loop. addObserver replays events up to the
     * current state, so calling this while the activity is already resumed starts the loop at
     * once.
     */
    public static void startInterstitialAdLoop(Activity activity) {
        if (activity == null || isWhiteList() || !(activity instanceof LifecycleOwner)) {
            return;
        }

        LifecycleOwner lifecycleOwner = (LifecycleOwner) activity;
        InterstitialAdLoopController controller = sInterstitialLoopControllers.get(activity);
        if (controller == null) {
            // A separate final copy is needed because controller is reassigned, so the observer
            // cannot capture it.
            final InterstitialAdLoopController finalController = new InterstitialAdLoopController(activity);
            controller = finalController;
            sInterstitialLoopControllers.put(activity, controller);
            lifecycleOwner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onResume(@NonNull LifecycleOwner owner) {
                    finalController.start();
                }

                @Override
                public void onPause(@NonNull LifecycleOwner owner) {
                    finalController.stop();
                }

                @Override
                public void onDestroy(@NonNull LifecycleOwner owner) {
                    finalController.stop();
                    // Removing the entry means a later call for another activity instance creates
                    // a new controller and observer.
                    sInterstitialLoopControllers.remove(activity);
                }
            });
        }
    }

    /**
     * The notify helpers look up the controller by activity. If the activity never started a loop
     * or was already destroyed, the report is ignored.
     */
    private static void notifyInterstitialLoopAdShown(Activity activity) {
        InterstitialAdLoopController controller = sInterstitialLoopControllers.get(activity);
        if (controller != null) {
            controller.onAdShown();
        }
    }

    private static void notifyInterstitialLoopAdClosed(Activity activity) {
        InterstitialAdLoopController controller = sInterstitialLoopControllers.get(activity);
        if (controller != null) {
            controller.onAdClosed();
        }
    }

    private static void notifyInterstitialLoopAdError(Activity activity) {
        InterstitialAdLoopController controller = sInterstitialLoopControllers.get(activity);
        if (controller != null) {
            controller.onAdError();
        }
    }

    /**
     * Works like the plain interstitial loader, but logs the request, load and show events. Each
     * log text is prefixed with desc when desc is non-empty, so desc "Home" logs "Home插屏广告发起请求".
     */
    public static void loadingInterstitialAd(final Activity activity, String desc) {
        if (isWhiteList()) {
            return;
        }
        ZszmAdNativeWrapper.getInstance().loadingAdsSlot("CP", new GarveRaListener<AdsResultSlot>() {
            @Override
            public void onSuccess(AdsResultSlot adsResultSlot) {

                if (adsResultSlot != null) {
                    if (!adsResultSlot.getSlotItems().isEmpty()) {
                        // The request log is only sent once the slot has items, so an empty slot
                        // produces no log at all.
                        logDevice(!StringUtils.isEmpty(desc) ? desc + "插屏广告发起请求" : "插屏广告发起请求");
                        ZszmAdNativeWrapper.getInstance().showAggregationLoadInterstitialAd(activity, adsResultSlot, new OnAdResultListener() {
                            @Override
                            public void adsRewards() {

                            }

                            @Override
                            public void onAdClose() {

                            }

                            @Override
                            public void onAdShow() {
                                logDevice(!StringUtils.isEmpty(desc) ? desc + "插屏广告展示成功" : "插屏广告展示成功");
                            }

                            @Override
                            public void onAdLoadFinish(AdsResultSlotItem adsResultSlotItem) {
                                logDevice(!StringUtils.isEmpty(desc) ? desc + "插屏广告加载成功" : "插屏广告加载成功");
                            }

                            @Override
                            public void onError(int code, String message) {

                            }
                        });

                    }
                }
            }

            @Override
            public void onFail(String code, String msg) {

            }

        });
    }

    /**
     * A gate before a feature. On every path that does not show the ad, the listener is called
     * right away: review mode, a config value other than "Y", a failed load, an empty slot, or an
     * activity that is null, finishing or destroyed. After a reward video is shown, the listener
     * is called on close or on error, whether or not the reward was earned.
     */
    public static void loadingInterstitialAdOpenSP(final Activity activity, OnAdOpenSPListener listener) {
        if (isWhiteList()) {
            listener.onSuccess();
        } else {
            if ("Y".equals(appConfigMap.get(Constants.SP_KEY))) {
                ZszmAdNativeWrapper.getInstance().loadingAdsSlot("JL", new GarveRaListener<AdsResultSlot>() {
                    @Override
                    public void onSuccess(AdsResultSlot adsResultSlot) {
                        if (adsResultSlot != null && !adsResultSlot.getSlotItems().isEmpty()) {
                            if (activity != null) {
                                if (!activity.isFinishing()) {
                                    if (!activity.isDestroyed()) {
                                        ZszmAdNativeWrapper.getInstance().showAggregationLoadRewardVideoAd(activity, adsResultSlot, new OnAdResultListener() {
                                            @Override
                                            public void adsRewards() {

                                            }

                                            @Override
                                            public void onAdClose() {
                                                listener.onSuccess();
                                            }

                                            @Override
                                            public void onAdShow() {

                                            }

                                            @Override
                                            public void onAdLoadFinish(AdsResultSlotItem adsResultSlotItem) {
                                            }

                                            @Override
                                            public void onError(int code, String message) {
                                                listener.onSuccess();
                                            }
                                        });
                                    } else {
                                        listener.onSuccess();
                                    }
                                } else {
                                    listener.onSuccess();
                                }
                            } else {
                                listener.onSuccess();
                            }
                        } else {
                            listener.onSuccess();
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        listener.onSuccess();
                    }

                });
            } else {
                listener.onSuccess();
            }
        }
    }

    /**
     * Set by the reward callback and read on close. It is reset before each show so a reward from
     * an earlier ad does not carry over.
     */
    static boolean isRewards = false;

    /**
     * Like loadingInterstitialAdOpenSP, but after an ad is shown the listener only runs if
     * adsRewards fired before the close. Closing early shows a centred toast asking the user to
     * watch the whole video and does not call the listener. Review mode, a config value other than
     * "Y", a failed load, an empty slot and an ad error all call the listener, and a null listener
     * is allowed.
     */
    public static void loadingInterstitialAdOpenRewardsSP(final Activity activity, OnAdOpenSPListener listener) {
        if (!isWhiteList()) {
            if ("Y".equals(appConfigMap.get(Constants.SP_KEY))) {
                ZszmAdNativeWrapper.getInstance().loadingAdsSlot("JL", new GarveRaListener<AdsResultSlot>() {
                    @Override
                    public void onSuccess(AdsResultSlot adsResultSlot) {
                        if (adsResultSlot != null && !adsResultSlot.getSlotItems().isEmpty()) {
                            isRewards = false;
                            ZszmAdNativeWrapper.getInstance().showAggregationLoadRewardVideoAd(activity, adsResultSlot, new OnAdResultListener() {
                                @Override
                                public void adsRewards() {
                                    isRewards = true;
                                }

                                @Override
                                public void onAdClose() {
                                    if (isRewards) {
                                        if (listener != null) {
                                            listener.onSuccess();
                                        }
                                    } else {
                                        ZszmToastUtils.showToastCenter("请完整观看视频解锁功能", "DARK");
                                    }
                                }

                                @Override
                                public void onAdShow() {
                                }

                                @Override
                                public void onAdLoadFinish(AdsResultSlotItem adsResultSlotItem) {
                                }

                                @Override
                                public void onError(int code, String message) {
                                    if (listener != null) {
                                        listener.onSuccess();
                                    }
                                }
                            });
                        } else {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }
                    }

                    @Override
                    public void onFail(String code, String msg) {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }

                });
            } else {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        } else {
            if (listener != null) {
                listener.onSuccess();
            }
        }
    }

    /**
     * Builds the dialog but does not show it: centred, not cancelable, with a half-transparent
     * black mask. The button counts down and then confirms with index 1 by itself. Tapping it
     * earlier confirms at once and pauses the timer.
     */
    public static CustomDialog createTimeToExcuteDialog(String content, String buttonContent, OnConfirmListener listener) {
        return CustomDialog.build(new OnBindView<CustomDialog>(R.layout.dialog_time_to_execute) {
            @Override
            public void onBind(final CustomDialog dialog, View v) {
                // A new timer is made inside onBind, so it belongs only to this bound view.
                ZszmProgressTimeController zszmProgressTimeController = new ZszmProgressTimeController();
                TextView titleTxt = v.findViewById(R.id.content_txt_wn);
                if (ObjectUtils.isNotEmpty(content)) {
                    titleTxt.setText(content);
                }
                TextView contentTxt = v.findViewById(R.id.content_txt_wsn);
                if (ObjectUtils.isNotEmpty(buttonContent)) {
                    contentTxt.setText(buttonContent);
                }
                TextView tvSure = v.findViewById(R.id.tvSure);
                tvSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        zszmProgressTimeController.pause();
                        if (listener != null) {
                            // Both a tap and the countdown ending report index 1, so the listener
                            // cannot tell them apart.
                            listener.onConfirmClick(1);
                        }
                    }
                });

                zszmProgressTimeController.setInterval(1000);
                zszmProgressTimeController.setStep(1);
                zszmProgressTimeController.setMaxStep(4);
                zszmProgressTimeController.setOnProgressChangedListener(new ZszmProgressTimeController.OnProgressChangedListener() {
                    @Override
                    public void onProgressChanged(final int progress) {
                        // Remaining seconds are 4 minus progress, with a floor of 0: progress 1
                        // shows "观看视频(3s)", and progress 4 or more shows 0s.
                        int remaining = progress >= 4 ? 0 : 4 - progress;
                        tvSure.setText("观看视频(" + remaining + "s)");
                    }

                    @Override
                    public void onStop() {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onConfirmClick(1);
                        }
                    }

                });
                zszmProgressTimeController.start();
            }
        })
                .setAlign(CustomDialog.ALIGN.CENTER)
                .setCancelable(false)
                .setMaskColor(Color.parseColor("#7F000000"));
    }

    /**
     * Checks the "JL" slot without showing anything. A non-empty slot goes to onSuccess so the
     * caller can show it, and anything else goes to fail. Unlike the other ad helpers, it does not
     * check the review flag.
     */
    public static void validAdsCheck(OnAdConfirmListener listener) {
        ZszmAdNativeWrapper.getInstance().loadingAdsSlot("JL", new GarveRaListener<AdsResultSlot>() {
            @Override
            public void onSuccess(AdsResultSlot adsResultSlot) {
                if (adsResultSlot != null && !adsResultSlot.getSlotItems().isEmpty()) {
                    if (listener != null) {
                        listener.onSuccess(adsResultSlot);
                    }
                } else {
                    if (listener != null) {
                        listener.fail();
                    }
                }
            }

            @Override
            public void onFail(String code, String msg) {
                if (listener != null) {
                    listener.fail();
                }
            }

        });
    }

    /**
     * Uses the same layout as the countdown dialog, but makes the close icon visible and has no
     * timer. Each control closes the dialog before it reports: the button reports 1 and the close
     * icon reports 2.
     */
    public static CustomDialog createSimpleExcuteDialog(String content, String buttonContent, OnConfirmListener listener) {
        return CustomDialog.build(new OnBindView<CustomDialog>(R.layout.dialog_time_to_execute) {
            @Override
            public void onBind(final CustomDialog dialog, View v) {
                TextView titleTxt = v.findViewById(R.id.content_txt_wn);
                ImageView closeBtn = v.findViewById(R.id.content_close_btn);
                closeBtn.setVisibility(View.VISIBLE);
                if (ObjectUtils.isNotEmpty(content)) {
                    titleTxt.setText(content);
                }
                TextView contentTxt = v.findViewById(R.id.content_txt_wsn);
                if (ObjectUtils.isNotEmpty(buttonContent)) {
                    contentTxt.setText(buttonContent);
                }
                TextView tvSure = v.findViewById(R.id.tvSure);
                tvSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onConfirmClick(1);
                        }
                    }
                });
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onConfirmClick(2);
                        }
                    }
                });
            }
        })
                .setAlign(CustomDialog.ALIGN.CENTER)
                .setCancelable(false)
                .setMaskColor(Color.parseColor("#7F000000"));
    }

    /**
     * Schedules interstitial ads for one activity on the main looper. running is true between
     * start and stop. waitingForAdClose blocks new triggers while an ad is in progress, and a
     * close or error report clears it and posts the next trigger one interval later.
     */
    private static class InterstitialAdLoopController {
        private final WeakReference<Activity> activityRef;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private boolean running = false;
        private boolean waitingForAdClose = false;
        private final Runnable triggerRunnable = new Runnable() {
            @Override
            public void run() {
                // Ignores a trigger that was queued before stop, or that fires while an ad is
                // still in progress.
                if (!running || waitingForAdClose) {
                    return;
                }
                Activity activity = activityRef.get();
                // If the activity is gone or finishing, the loop ends instead of asking for an ad
                // on it.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    stop();
                    return;
                }
                // Set before loading, so no other trigger can start a second ad before this one
                // reports back.
                waitingForAdClose = true;
                loadingInterstitialAd5S(activity);
            }
        };

        private InterstitialAdLoopController(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Calling this again while running does nothing. The first trigger fires one interval
         * after start, not right away.
         */
        void start() {
            if (running) {
                return;
            }
            running = true;
            waitingForAdClose = false;
            scheduleNext();
        }

        /**
         * Removes the pending trigger and clears both flags. An ad already showing may still
         * report close later, and onAdClosed ignores that report unless the loop has started
         * again.
         */
        void stop() {
            running = false;
            waitingForAdClose = false;
            handler.removeCallbacks(triggerRunnable);
        }

        /**
         * Showing an ad changes nothing here; the loop keeps waiting for close or error.
         */
        void onAdShown() {
        }

        /**
         * Restarts the 5-second wait, so one ad ends before the next is requested.
         */
        void onAdClosed() {
            if (!running) {
                return;
            }
            waitingForAdClose = false;
            scheduleNext();
        }

        /**
         * Errors also restart the wait, so a slot that keeps failing is retried every interval
         * while the activity is resumed.
         */
        void onAdError() {
            if (!running) {
                return;
            }
            waitingForAdClose = false;
            scheduleNext();
        }

        private void scheduleNext() {
            // Removing before posting keeps at most one trigger pending, even when a restart and a
            // late close report overlap.
            handler.removeCallbacks(triggerRunnable);
            handler.postDelayed(triggerRunnable, INTERSTITIAL_LOOP_INTERVAL_MS);

        }
    }
}
