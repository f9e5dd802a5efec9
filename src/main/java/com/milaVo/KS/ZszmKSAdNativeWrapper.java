/*
 * Wraps the KsAdSDK library behind one shared instance. init configures and starts the SDK and
 * reports the outcome through OnAdInitListener. Three loaders fetch and show splash, interstitial
 * and reward-video ads for the slot id carried by an AdsResultSlotItem. Each loader checks the
 * slot id, builds a KsScene from it, asks the SDK load manager for ads, and turns the SDK's load
 * and interaction callbacks into OnAdResultListener calls. Along the way it sends request, close,
 * error and reward events to ZszmAdNativeWrapper.uploadAdData, tagged with "KP", "CP" or "JL" and
 * "KS".
 */
package com.milaVo.KS;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ObjectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.model.SplashAdExtraData;
import com.milaVo.AdsResultSlotItem;
import com.milaVo.OnAdInitListener;
import com.milaVo.OnAdResultListener;
import com.milaVo.ZszmAdNativeWrapper;

import java.util.List;
import java.util.Map;

public class ZszmKSAdNativeWrapper {

    /**
     * Lazily created shared instance. Because the constructor is private, getInstance is the only
     * way callers obtain one.
     */
    private static ZszmKSAdNativeWrapper mAdWrapper;

    private ZszmKSAdNativeWrapper() {
    }

    /**
     * Checks for null once without the lock and again while holding the class lock. If two threads
     * both pass the first check, only the one that enters the lock first constructs the object.
     */
    public static ZszmKSAdNativeWrapper getInstance() {
        if (mAdWrapper == null) {
            synchronized (ZszmKSAdNativeWrapper.class) {
                if (mAdWrapper == null) {
                    mAdWrapper = new ZszmKSAdNativeWrapper();
                }
            }
        }
        return mAdWrapper;
    }

    /**
     * Set by init from its argument. The loaders below take their slot ids from AdsResultSlotItem
     * rather than from this field.
     */
    private String adAppId;

    /**
     * Lives on the shared instance, not on a single load call. Each splash callback, however,
     * removes it from the container captured by its own loadSplashAd call.
     */
    private View adLoadingView;

    /**
     * The listener receives true only from the start callback. It receives false on init failure,
     * on start failure, or when building the config or calling init or start throws. Init success
     * on its own calls nothing on the listener.
     */
    public void init(Context context, String adAppId, OnAdInitListener listener) {
        this.adAppId = adAppId;
        try {
            KsAdSDK.init(context, new SdkConfig.Builder()
                    .appId(adAppId)
                    // 是否显示debug日志，release包建议关闭该开关
                    .debug(false)
                    .setInitCallback(new KsInitCallback() {
                        // Only logs, so callers are not told the SDK is ready until the start
                        // callback fires.
                        @Override
                        public void onSuccess() {
                            // 初始化SDK成功
                            Log.i("TAG", "init success time: ");
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            // 初始化SDK失败
                            Log.i("TAG", "init fail code:" + code + "--msg:" + msg);
                            listener.initResult(false);
                        }
                    })
                    .setStartCallback(new KsInitCallback() {
                        @Override
                        public void onSuccess() {
                            Log.i("TAG", "start success"); // 启动SDK成功
                            listener.initResult(true);
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            Log.i("TAG", "start fail msg: " + msg);// 启动SDK失败
                            listener.initResult(false);
                        }
                    })
                    .build());

            // 启动SDK
            KsAdSDK.start();

        } catch (Exception e) {
            listener.initResult(false);
        }
    }

    /**
     * 开屏广告
     *
     * @param context          活动对象
     * @param container        广告容器
     * @param adsResultSlotItem 广告参数
     * @param listener         广告加载回调
     */
    public void loadSplashAd(Activity context, ViewGroup container, AdsResultSlotItem adsResultSlotItem, OnAdResultListener listener) {
        // ObjectUtils.isEmpty treats both null and an empty string as empty. Either case reports
        // error code 0 without touching the SDK.
        if (ObjectUtils.isEmpty(adsResultSlotItem.getAdc())) {
            listener.onError(0, "加载广告位为空");
            return;
        }
        SplashAdExtraData splashExtraData = new SplashAdExtraData();
        splashExtraData.setDisableShakeStatus(true);
        // The slot id must parse as a long, so "123" becomes 123L. A non-numeric id makes
        // parseLong throw NumberFormatException, which this method does not catch, so the listener
        // is not called. The extra data turns off the shake interaction for this splash request.
        KsScene splashScene = new KsScene.Builder(Long.parseLong(adsResultSlotItem.getAdc()))
                .setSplashExtraData(splashExtraData)
                .build();
        // With no load manager available, the method reports error code 0 instead of requesting an
        // ad.
        if (KsAdSDK.getLoadManager() != null) {
            // load api
            KsAdSDK.getLoadManager().loadSplashScreenAd(splashScene, new KsLoadManager.SplashScreenAdListener() {
                @Override
                public void onError(int code, String msg) {
                    listener.onError(code, msg);
                    // The error event joins code and message with a colon, so code 5 with message
                    // "x" is uploaded as "5:x".
                    ZszmAdNativeWrapper.getInstance().uploadAdData("KP","EVENT_AD_ERROR_TYPE","KS",code+":"+msg);
                }

                @Override
                public void onSplashScreenAdLoad(KsSplashScreenAd ad) {
                    // The request event and onAdLoadFinish are both sent before the ad is checked.
                    // A null or disabled ad therefore produces onAdLoadFinish followed by onError.
                    ZszmAdNativeWrapper.getInstance().uploadAdData("KP","EVENT_AD_REQUEST_TYPE","KS",null);

                    listener.onAdLoadFinish(adsResultSlotItem);
                    if (ad == null || !ad.isAdEnable()) {
                        listener.onError(0, "获取广告不可用");
                        return;
                    }

                    // The field keeps the most recently created splash view, and the end and skip
                    // callbacks remove whatever view it holds when they run and then drop it.
                    adLoadingView = ad.getView(context, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                        }

                        @Override
                        public void onAdShowError(int code, String extra) {
                            // Display failures reach the listener as errors, but the view stays in
                            // the container and nothing is uploaded.
                            listener.onError(code, extra);
                        }

                        @Override
                        public void onAdShowEnd() {
                            // End and skip follow the same path. Each removes the current view,
                            // clears the field so a later callback does not remove it twice, then
                            // reports the close and uploads a close event.
                            if (adLoadingView != null) {
                                container.removeView(adLoadingView);
                                adLoadingView = null;
                            }
                            listener.onAdClose();
                            ZszmAdNativeWrapper.getInstance().uploadAdData("KP","EVENT_AD_CLOSE_TYPE","KS",null);
                        }

                        @Override
                        public void onAdShowStart() {
                            listener.onAdShow();
                        }

                        @Override
                        public void onDownloadTipsDialogCancel() {
                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {
                        }

                        @Override
                        public void onSkippedAd() {
                            if (adLoadingView != null) {
                                container.removeView(adLoadingView);
                                adLoadingView = null;
                            }
                            listener.onAdClose();
                            ZszmAdNativeWrapper.getInstance().uploadAdData("KP","EVENT_AD_CLOSE_TYPE","KS",null);
                        }
                    });

                    // Full-size layout params are applied before the view is added, so the ad
                    // fills the container. If getView returned null, nothing is shown and the
                    // listener gets error code 0.
                    if (adLoadingView != null){
                        adLoadingView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        container.addView(adLoadingView);
                    }else{
                        listener.onError(0, "获取广告显示View失败");
                    }
                }

                @Override
                public void onRequestResult(int adNumber) {
                }
            });
        } else {
            listener.onError(0, "获取广告不可用");
        }
    }

    /**
     * 插屏广告
     *
     * @param context           活动对象
     * @param adsResultSlotItem 广告参数
     * @param listener          广告加载回调
     */
    public void loadInterstitialAd(Activity context, AdsResultSlotItem adsResultSlotItem, OnAdResultListener listener) {
        // Same empty slot-id guard as the splash loader. A non-numeric id likewise throws from
        // parseLong below.
        if (ObjectUtils.isEmpty(adsResultSlotItem.getAdc())) {
            listener.onError(0, "加载广告位为空");
            return;
        }
        KsScene interstitialScene = new KsScene.Builder(Long.parseLong(adsResultSlotItem.getAdc()))
                .build();

        // A missing load manager is reported as error code 0.
        if (KsAdSDK.getLoadManager() != null) {
            KsAdSDK.getLoadManager().loadInterstitialAd(interstitialScene, new KsLoadManager.InterstitialAdListener() {

                @Override
                public void onError(int code, String msg) {
                    listener.onError(code, msg);
                    // Error events use the "CP" tag with code and message joined by a colon.
                    ZszmAdNativeWrapper.getInstance().uploadAdData("CP","EVENT_AD_ERROR_TYPE","KS",code+":"+msg);
                }

                @Override
                public void onInterstitialAdLoad(List<KsInterstitialAd> list) {
                    // Reported before the list is checked, so an empty result produces
                    // onAdLoadFinish followed by onError.
                    listener.onAdLoadFinish(adsResultSlotItem);
                    if (list != null && !list.isEmpty()) {
                        // Only the first returned ad is configured and shown; any others in the
                        // list are ignored.
                        KsInterstitialAd interstitialAd = list.get(0);
                        KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder().build();
                        // The interaction listener is attached before showInterstitialAd so
                        // callbacks fired during display reach the caller.
                        interstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked() {
                            }

                            @Override
                            public void onAdShow() {
                                listener.onAdShow();
                            }

                            @Override
                            public void onAdClosed() {
                                listener.onAdClose();
                                ZszmAdNativeWrapper.getInstance().uploadAdData("CP","EVENT_AD_CLOSE_TYPE","KS",null);
                            }

                            @Override
                            public void onPageDismiss() {
                            }

                            @Override
                            public void onSkippedAd() {
                            }

                            @Override
                            public void onVideoPlayEnd() {
                            }

                            @Override
                            public void onVideoPlayError(int code, int extra) {
                                // Playback errors pass the SDK code through and append the extra
                                // value to the message text.
                                listener.onError(code, "插屏广告播放出错 " + extra);
                            }

                            @Override
                            public void onVideoPlayStart() {
                            }
                        });
                        // Shown immediately after loading with a default play config; the caller
                        // never holds the ad object.
                        interstitialAd.showInterstitialAd(context, playConfig);
                        // Unlike the splash loader, the request event here is uploaded only after
                        // the ad has been handed to show.
                        ZszmAdNativeWrapper.getInstance().uploadAdData("CP","EVENT_AD_REQUEST_TYPE","KS",null);
                    } else {
                        // Reached when the list is null or empty.
                        listener.onError(0, "未获取到合适广告");
                    }
                }

                @Override
                public void onRequestResult(int adNumber) {
                }

            });
        } else {
            listener.onError(0, "获取广告不可用");
        }
    }

    public void loadRewardVideoAd(Activity context, AdsResultSlotItem adsResultSlotItem, OnAdResultListener listener) {
        // Same empty slot-id guard. The parsed id, or a NumberFormatException for non-numeric
        // text, follows as in the other loaders.
        if (ObjectUtils.isEmpty(adsResultSlotItem.getAdc())) {
            listener.onError(0, "加载广告位为空");
            return;
        }
        KsScene rewardScene = new KsScene.Builder(Long.parseLong(adsResultSlotItem.getAdc()))
                .build();
        if (KsAdSDK.getLoadManager() != null) {
            // load api
            KsAdSDK.getLoadManager().loadRewardVideoAd(rewardScene, new KsLoadManager.RewardVideoAdListener() {

                @Override
                public void onError(int code, String msg) {
                    listener.onError(code, msg);
                    // Error events use the "JL" tag with code and message joined by a colon.
                    ZszmAdNativeWrapper.getInstance().uploadAdData("JL","EVENT_AD_ERROR_TYPE","KS",code+":"+msg);
                }

                @Override
                public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
                    // Reported before the list is inspected, so a list with no usable ad still
                    // produces onAdLoadFinish before the error below.
                    listener.onAdLoadFinish(adsResultSlotItem);
                    if (list != null && !list.isEmpty()) {
                        // Walks the list in order and skips ads that are not enabled. The first
                        // enabled ad is shown, and the method returns.
                        for (KsRewardVideoAd rewardVideoAd : list) {
                            if (!rewardVideoAd.isAdEnable()) { // 当前广告可能没有准备好，建议判断isAdEnable，再使用
                                continue;
                            }
                            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().build();

                            rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

                                @Override
                                public void onPageDismiss() {
                                    // The close event comes from page dismissal. Skipping to the
                                    // end or finishing playback reports nothing by itself.
                                    listener.onAdClose();
                                    ZszmAdNativeWrapper.getInstance().uploadAdData("JL","EVENT_AD_CLOSE_TYPE","KS",null);
                                }

                                @Override
                                public void onVideoPlayError(int code, int extra) {
                                    listener.onError(code, "激励广告视频播放失败 " + extra);
                                }

                                @Override
                                public void onVideoPlayStart() {
                                    // The listener treats the start of video playback as the ad
                                    // being shown.
                                    listener.onAdShow();
                                }

                                @Override
                                public void onVideoSkipToEnd(long playDuration) {
                                }

                                @Override
                                public void onRewardVerify() {
                                    listener.adsRewards();
                                    ZszmAdNativeWrapper.getInstance().uploadAdData("JL","EVENT_AD_REWARD_TYPE","KS",null);
                                }

                                @Override
                                public void onRewardVerify(Map<String, Object> extraParams) {
                                }

                                @Override
                                public void onAdClicked() {
                                }

                                @Override
                                public void onVideoPlayEnd() {
                                }

                                @Override
                                public void onRewardStepVerify(int taskType, int currentTaskStep) {
                                }

                                @Override
                                public void onExtraRewardVerify(int extraRewardAmount) {
                                }

                            });
                            // Shown with a default play config as soon as an enabled ad is found.
                            rewardVideoAd.showRewardVideoAd(context, videoPlayConfig);
                            ZszmAdNativeWrapper.getInstance().uploadAdData("JL","EVENT_AD_REQUEST_TYPE","KS",null);
                            // Returning here keeps the loop from showing a second ad and skips the
                            // error report below.
                            return;
                        }
                    }
                    // Reached when the list is null, empty, or contains only ads whose isAdEnable
                    // is false.
                    listener.onError(0, "未获取到可用广告资源");
                }

                @Override
                public void onRewardVideoResult(List<KsRewardVideoAd> list) {
                }
            });
        } else {
            // A missing load manager is reported as error code 0.
            listener.onError(0, "获取广告不可用");
        }
    }

}
