/*
 * Wraps the com.anythink ad SDK in one shared instance that starts the SDK and requests
 * reward-video, splash, interstitial and native ads. Each load method builds a new SDK ad object
 * for the slot id from getAdc(), stores it in the field for that kind, attaches listeners and
 * starts the request. The listeners show the ad once it is ready and pass load, show, close,
 * reward and error events to the caller's OnAdResultListener. They also report request, error,
 * close, reward and revenue events through ZszmAdNativeWrapper.uploadAdData. The preload variants
 * write to the same fields but only clear them on failure or close, so a later load call replaces
 * whatever a preload stored.
 */
package com.milaVo.TaKu;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;
import com.anythink.splashad.api.ATSplashAdListener;
import com.blankj.utilcode.util.StringUtils;
import com.milaVo.AdsResultSlotItem;
import com.milaVo.AdsUtils;
import com.milaVo.OnAdInitListener;
import com.milaVo.OnAdResultListener;
import com.milaVo.ZszmAdNativeWrapper;

import java.util.HashMap;
import java.util.Map;

public class ZszmTaKuAdNativeWrapper {
    //广告唯一实例
    private static ZszmTaKuAdNativeWrapper mAdWrapper;
    private String adAppId;
    /**
     * Each of these four fields holds the latest ad object of its kind, written by both the load
     * and preload methods. Callbacks set it back to null on failure or close, so any later use
     * must allow for null.
     */
    private ATRewardVideoAd mRewardVideoAd;
    private ATSplashAd splashAd;
    private ATInterstitial interstitialAd;
    private ATNative atNative;
    /**
     * Private so that the only way to get an instance is through getInstance.
     */
    private ZszmTaKuAdNativeWrapper() {

    }
    /**
     * Creates the instance lazily on the first call. The second null check inside the lock stops
     * two threads that both saw null from each building their own instance.
     */
    public static ZszmTaKuAdNativeWrapper getInstance() {
        if (mAdWrapper == null) {
            synchronized (ZszmTaKuAdNativeWrapper.class) {
                if (mAdWrapper == null) {
                    mAdWrapper = new ZszmTaKuAdNativeWrapper();
                }
            }
        }
        return mAdWrapper;
    }

    /**
     * Stores appId, starts the SDK and reports the outcome. The channel is set only when
     * StringUtils.isEmpty says it is neither null nor "". Any exception from init, setChannel or
     * start is reported as false. initListener must not be null, because it is called on both
     * paths. The load methods do not check that this has run.
     */
    public void init(Context context, String appId, String appKey, String channel, OnAdInitListener initListener) {
        adAppId = appId;
        try {
            ATSDK.init(context, adAppId, appKey);
            if(!StringUtils.isEmpty(channel)){
                ATSDK.setChannel(channel);
            }
            ATSDK.start();
            initListener.initResult(true);
        } catch (Exception e) {
            initListener.initResult(false);
        }
    }

    /**
     * 预加载激励
     * @param context
     * @param slotItem
     */
    public void preLoadRewardVideoAd(Activity context, AdsResultSlotItem slotItem) {
        // The local final copy lets the callbacks below check whether the shared field still holds
        // this exact object.
        final ATRewardVideoAd preloadAd = new ATRewardVideoAd(context, slotItem.getAdc());
        mRewardVideoAd = preloadAd;
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {}

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                // The field is cleared only if it still points at this preload. That way, a late
                // failure from an old preload cannot wipe out a newer ad that replaced it.
                if (preloadAd == mRewardVideoAd) {
                    mRewardVideoAd = null;
                }
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {}

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {}

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {}

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                if (preloadAd == mRewardVideoAd) {
                    mRewardVideoAd = null;
                }
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {}

            @Override
            public void onReward(ATAdInfo entity) {}
        });

        // Passes the screen size in pixels as the requested ad size, through the key_width and
        // key_height local extras.
        Map<String, Object> localMap = new HashMap<>();
        localMap.put("key_width", AdsUtils.getScreenWidthInPx(context));
        localMap.put("key_height", AdsUtils.getScreenHeightInPx(context));
        mRewardVideoAd.setLocalExtra(localMap);

        // Loading is asynchronous and this listener never calls show, so a preload only warms the
        // ad. Nothing is reported to uploadAdData.
        mRewardVideoAd.load();
    }

    /**
     * @param context 显示广告的上下文对象
     * @param slotItem 广告参数
     * @param listener 广告回调接口
     */
    public void loadRewardVideoAd(final Activity context, final AdsResultSlotItem slotItem, final OnAdResultListener listener) {
        // Always builds a new object and overwrites the field, so any ad preloaded into
        // mRewardVideoAd is dropped rather than reused.
        mRewardVideoAd = new ATRewardVideoAd(context, slotItem.getAdc());
        mRewardVideoAd.setAdRevenueListener(new ATAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(ATAdInfo atAdInfo) {
                // Revenue is reported as the ad info's toString() in the fifth argument, with null
                // in the fourth.
                ZszmAdNativeWrapper.getInstance().uploadAdData("JL", "EVENT_AD_UPFIT_TYPE","TPO", null,atAdInfo.toString());
            }
        });
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // The caller hears that loading finished before show is attempted. The readiness
                // check reads the shared field, so it shows whatever reward ad the field holds at
                // that moment.
                listener.onAdLoadFinish(slotItem);
                if (null != mRewardVideoAd && mRewardVideoAd.isAdReady()) {
                    mRewardVideoAd.show(context);
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                // Unlike the preload listener, this clears the field without an identity check,
                // even if a newer ad has replaced it.
                if (null != mRewardVideoAd) {
                    mRewardVideoAd = null;
                }
                // The caller gets the code and description joined by a space, for example code
                // "2001" and desc "x" give onError(0, "2001 x"). The upload uses getPlatformMSG in
                // place of getDesc.
                listener.onError(0, adError.getCode()+" "+adError.getDesc());
                ZszmAdNativeWrapper.getInstance().uploadAdData("JL", "EVENT_AD_ERROR_TYPE","TPO", adError.getCode()+" "+adError.getPlatformMSG());
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                // Play start is what counts as "shown" for the caller. onRewardedVideoAdPlayEnd
                // and onRewardedVideoAdPlayFailed forward nothing.
                listener.onAdShow();
            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {}

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {}

            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                // The field is cleared before the caller is told, so code run from onAdClose that
                // starts another load is not undone by this line.
                if (null != mRewardVideoAd) {
                    mRewardVideoAd = null;
                }
                listener.onAdClose();
                ZszmAdNativeWrapper.getInstance().uploadAdData("JL", "EVENT_AD_CLOSE_TYPE","TPO",null, entity.toString());
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {}

            @Override
            public void onReward(ATAdInfo entity) {
                // The reward is forwarded in its own callback, separate from close. A caller
                // granting rewards should key on adsRewards, not onAdClose.
                listener.adsRewards();
                ZszmAdNativeWrapper.getInstance().uploadAdData("JL","EVENT_AD_REWARD_TYPE","TPO",null, entity.toString());
            }
        });
        Map<String, Object> localMap = new HashMap<>();
        localMap.put("key_width", AdsUtils.getScreenWidthInPx(context));
        localMap.put("key_height", AdsUtils.getScreenHeightInPx(context));
        mRewardVideoAd.setLocalExtra(localMap);

        mRewardVideoAd.load();
        // The request event is uploaded right after load() returns, before any result is known,
        // using the four-argument overload.
        ZszmAdNativeWrapper.getInstance().uploadAdData("JL", "EVENT_AD_REQUEST_TYPE","TPO", null);
    }

    /**
     * @param context 显示广告的上下文对象
     * @param container 广告容器
     * @param slotItem 广告参数
     * @param listener 广告回调接口
     */
    public void loadSplashAd(final Activity context, final ViewGroup container, final AdsResultSlotItem slotItem, final OnAdResultListener listener) {
        // The fourth constructor argument, 5000, is the load timeout in milliseconds. Results come
        // back through this listener, which also shows the ad into container.
        splashAd = new ATSplashAd(context, slotItem.getAdc(), new ATSplashAdListener() {
            @Override
            public void onAdShow(ATAdInfo entity) {
                listener.onAdShow();
            }

            @Override
            public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo splashAdExtraInfo) {
                // On dismiss, the field is cleared and the container is emptied so the splash view
                // does not stay on screen, and only then is the caller told. A null container is
                // allowed.
                if (null != splashAd) {
                    splashAd = null;
                }
                if(container != null){
                    container.removeAllViews();
                }
                listener.onAdClose();
                ZszmAdNativeWrapper.getInstance().uploadAdData("KP", "EVENT_AD_CLOSE_TYPE","TPO",null, entity.toString());
            }

            @Override
            public void onAdClick(ATAdInfo entity) {

            }

            @Override
            public void onAdLoaded(boolean isTimeout) {
                listener.onAdLoadFinish(slotItem);
                // The ad is shown only if it is ready and did not arrive past the timeout. When
                // isTimeout is true, the caller still gets onAdLoadFinish but nothing is
                // displayed.
                if (null != splashAd && splashAd.isAdReady() && !isTimeout) {
                    splashAd.show(context, container);
                }
            }

            // 广告加载失败
            @Override
            public void onNoAdError(AdError adError) {
                // A load failure clears the field, so isAdReady is never checked on a failed
                // splash object.
                if (null != splashAd) {
                    splashAd = null;
                }
                listener.onError(0, adError.getCode()+" "+adError.getDesc());
                ZszmAdNativeWrapper.getInstance().uploadAdData("KP", "EVENT_AD_ERROR_TYPE","TPO", adError.getCode()+" "+adError.getPlatformMSG());
            }

            @Override
            public void onAdLoadTimeout() {
                // A timeout reports an error but leaves splashAd set, unlike onNoAdError.
                listener.onError(0, "广告加载超时");
                ZszmAdNativeWrapper.getInstance().uploadAdData("KP", "EVENT_AD_ERROR_TYPE","TPO", "广告加载超时");
            }
        },5000);
        // The revenue listener is attached after construction but before loadAd, so it is in place
        // for the whole life of the ad.
        splashAd.setAdRevenueListener(new ATAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(ATAdInfo atAdInfo) {
                ZszmAdNativeWrapper.getInstance().uploadAdData("KP", "EVENT_AD_UPFIT_TYPE","TPO", null,atAdInfo.toString());
            }
        });

        Map<String, Object> localMap = new HashMap<>();
        localMap.put("key_width", AdsUtils.getScreenWidthInPx(context));
        localMap.put("key_height", AdsUtils.getScreenHeightInPx(context));
        splashAd.setLocalExtra(localMap);
        splashAd.loadAd();
        ZszmAdNativeWrapper.getInstance().uploadAdData("KP", "EVENT_AD_REQUEST_TYPE","TPO", null);
    }

    /**
     * Preloads a splash with the same 5000 ms timeout and screen-size extras, but no callback
     * shows it or reports anything. It is stored in the same splashAd field that loadSplashAd
     * overwrites.
     */
    public void preLoadSplashAd(Activity context,AdsResultSlotItem slotItem){
        splashAd = new ATSplashAd(context, slotItem.getAdc(), new ATSplashAdListener() {
            @Override
            public void onAdShow(ATAdInfo entity) {}

            @Override
            public void onAdDismiss(ATAdInfo entity, ATSplashAdExtraInfo splashAdExtraInfo) {}

            @Override
            public void onAdClick(ATAdInfo entity) {}

            @Override
            public void onAdLoaded(boolean isTimeout) {}

            // 广告加载失败
            @Override
            public void onNoAdError(AdError adError) {
                // There is no identity check here, so a failure clears whatever splash the field
                // holds at that time, even one set by a later loadSplashAd.
                if (null != splashAd) {
                    splashAd = null;
                }
            }

            @Override
            public void onAdLoadTimeout() {
            }
        },5000);

        Map<String, Object> localMap = new HashMap<>();
        localMap.put("key_width", AdsUtils.getScreenWidthInPx(context));
        localMap.put("key_height", AdsUtils.getScreenHeightInPx(context));
        splashAd.setLocalExtra(localMap);
        splashAd.loadAd();
    }

    /**
     * @param context 显示广告的上下文对象
     * @param slotItem 广告参数
     * @param listener 广告回调接口
     */
    public void loadInterstitialAd(final Activity context, final AdsResultSlotItem slotItem, final OnAdResultListener listener) {
        // Follows the same flow as the reward-video load, but passes no local extras, so the SDK
        // gets no requested size for interstitials.
        interstitialAd = new ATInterstitial(context, slotItem.getAdc());
        interstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                // Show is attempted only after the caller is notified, and only if the field is
                // non-null and ready.
                listener.onAdLoadFinish(slotItem);
                if (null != interstitialAd && interstitialAd.isAdReady()){
                    interstitialAd.show(context);
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                // The field is cleared before onError, so a retry started from the callback keeps
                // its new object.
                if (null != interstitialAd) {
                    interstitialAd = null;
                }
                listener.onError(0, adError.getCode()+" "+adError.getDesc());
                ZszmAdNativeWrapper.getInstance().uploadAdData("CP", "EVENT_AD_ERROR_TYPE","TPO", adError.getCode()+" "+adError.getPlatformMSG());
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {}

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
                listener.onAdShow();
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                if (null != interstitialAd) {
                    interstitialAd = null;
                }
                // The close event is uploaded after onAdClose returns, with the ad info as text in
                // the fifth argument.
                listener.onAdClose();
                ZszmAdNativeWrapper.getInstance().uploadAdData("CP","EVENT_AD_CLOSE_TYPE","TPO",null,entity.toString());
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
            }
        });
        interstitialAd.setAdRevenueListener(new ATAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(ATAdInfo atAdInfo) {
                ZszmAdNativeWrapper.getInstance().uploadAdData("CP", "EVENT_AD_UPFIT_TYPE","TPO", null,atAdInfo.toString());
            }
        });

        // Load and the request upload happen back to back, so the request event is logged whether
        // or not the load later fails.
        interstitialAd.load();
        ZszmAdNativeWrapper.getInstance().uploadAdData("CP", "EVENT_AD_REQUEST_TYPE","TPO",null);
    }

    public void preLoadInterstitialAd(Activity context, final AdsResultSlotItem slotItem) {
        // Like the reward preload, this keeps a local reference so the callbacks below only clear
        // the field if no newer interstitial has replaced it.
        final ATInterstitial preloadAd = new ATInterstitial(context, slotItem.getAdc());
        interstitialAd = preloadAd;
        interstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                if (preloadAd == interstitialAd) {
                    interstitialAd = null;
                }
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo entity) {}

            @Override
            public void onInterstitialAdShow(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo entity) {
                if (preloadAd == interstitialAd) {
                    interstitialAd = null;
                }
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo entity) {
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
            }
        });
        interstitialAd.load();
    }

    /**
     * @param context 显示广告的上下文对象
     * @param slotItem 广告参数
     * @param listener 广告回调接口
     */
    public void loadNativeAd(final Activity context,final ATNativeAdView nativeAdView,  final AdsResultSlotItem slotItem,int width, final int height, final OnAdResultListener listener) {
        // Unlike the other loads, listener may be null here and each use is guarded. On success
        // the loaded NativeAd is bound into nativeAdView given by the caller.
        atNative = new ATNative(context, slotItem.getAdc(), new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                if (listener != null) {
                    listener.onAdLoadFinish(slotItem);
                }
                // The ready check and getNativeAd both go through the atNative field, so they use
                // the most recent native request.
                if (atNative.checkAdStatus().isReady()) {
                    NativeAd nativeAd = atNative.getNativeAd();
                    if (nativeAd != null) {
                        // Only one native ad is kept at a time. The previous one is destroyed and
                        // dropped before the new one takes its place.
                        if (mNativeAd != null) {
                            mNativeAd.destory();
                            mNativeAd = null;
                        }
                        mNativeAd = nativeAd;
                        mNativeAd.setAdRevenueListener(new ATAdRevenueListener() {
                            @Override
                            public void onAdRevenuePaid(ATAdInfo atAdInfo) {
                                ZszmAdNativeWrapper.getInstance().uploadAdData("NV", "EVENT_AD_UPFIT_TYPE", "TPO", null, atAdInfo.toString());
                            }
                        });
                        // The event listener is set but all its callbacks are empty, so
                        // impressions, clicks and video events reach neither the caller nor
                        // uploadAdData.
                        mNativeAd.setNativeEventListener(new ATNativeEventListener() {
                            @Override
                            public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                            }

                            @Override
                            public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {

                            }

                            @Override
                            public void onAdVideoStart(ATNativeAdView atNativeAdView) {

                            }

                            @Override
                            public void onAdVideoEnd(ATNativeAdView atNativeAdView) {

                            }

                            @Override
                            public void onAdVideoProgress(ATNativeAdView atNativeAdView, int progress) {

                            }
                        });
                        // Express ads are first rendered into the view, then prepare binds the ad
                        // to it for both kinds. Both calls pass null as their second argument.
                        if (mNativeAd.isNativeExpress()) {
                            //模板
                            mNativeAd.renderAdContainer(nativeAdView, null);
                        }
                        mNativeAd.prepare(nativeAdView, null);
                    }
                }
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                // Native load failure does not clear atNative or mNativeAd, so a previously shown
                // native ad stays in place.
                if (listener != null) {
                    listener.onError(0, adError.getCode()+" "+adError.getDesc());
                }
                ZszmAdNativeWrapper.getInstance().uploadAdData("NV", "EVENT_AD_ERROR_TYPE","TPO", adError.getCode()+" "+adError.getPlatformMSG());
            }
        });
        // Uses the caller's width and height instead of the screen size used by the other ad
        // kinds.
        HashMap<String, Object> localMap = new HashMap<>();
        localMap.put("key_width", width);//广告的请求宽度
        localMap.put("key_height", height);//广告的请求高度
        localMap.put("tt_image_height", 0);//穿山甲渲染模版高度
        localMap.put("gdtad_height", FrameLayout.LayoutParams.WRAP_CONTENT);//广点通渲染模版高度
        atNative.setLocalExtra(localMap);
        atNative.makeAdRequest();
        ZszmAdNativeWrapper.getInstance().uploadAdData("NV", "EVENT_AD_REQUEST_TYPE","TPO",null);
    }
    /**
     * Package-private holder for the native ad currently bound to a view. It is written only from
     * onNativeAdLoaded, which destroys the old value before replacing it.
     */
    NativeAd mNativeAd;
}
