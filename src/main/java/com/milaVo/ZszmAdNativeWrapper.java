/*
 * Connects the app to several ad-platform wrappers, each picked by a short code: KS, YLH, CSJ or
 * TPO. init starts each platform named in the supplied entries. loadingAdsSlot asks the server for
 * the slots of one ad type and parses the reply into an AdsResultSlot. The showAggregation methods
 * take the first slot item and pass it, with a relaying listener, to the wrapper whose code equals
 * the item's adf. The preAggregation methods make the same choice for preloading, but only TPO
 * does any work there. preLoadingAdUnion chains a server fetch into preloading for each chosen ad
 * type, and uploadAdData posts ad events back to the server.
 */
package com.milaVo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.anythink.nativead.api.ATNativeAdView;
import com.garvera.GarveRa;
import com.garvera.GarveRaListener;
import com.garvera.zszmHttp.ZszmHttpPostResultData;
import com.garvera.zszmHttp.ZszmHttpWrapper;
import com.garvera.zszmHttp.ZszmOnRequestSuccessListener;
import com.milaVo.CSJ.ZszmCSJAdNativeWrapper;
import com.milaVo.KS.ZszmKSAdNativeWrapper;
import com.milaVo.TaKu.ZszmTaKuAdNativeWrapper;
import com.milaVo.YLH.ZszmYLHAdNativeWrapper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZszmAdNativeWrapper {

    /**
     * Lazily created shared instance, and the only state this class holds.
     */
    private static ZszmAdNativeWrapper instance;

    /**
     * These codes are matched against the adsPlateform value of each init entry and against the
     * adf of each slot item, with exact, case-sensitive equals.
     */
    public static final String AD_PLATEFORM_KS = "KS";//快手联盟
    public static final String AD_PLATEFORM_YLH = "YLH";//广点通
    public static final String AD_PLATEFORM_CSJ = "CSJ";//穿山甲
    public static final String AD_PLATEFORM_TPO = "TPO";//塔酷
    /**
     * No branch in this class compares against GROMORE, so init skips such an entry and a slot
     * item with this adf takes the else branches that call onAdClose.
     */
    public static final String AD_PLATEFORM_GROMORE= "GROMORE";

    private ZszmAdNativeWrapper() {

    }

    /**
     * Returns the shared instance, building it only while the field is still null.
     */
    public static ZszmAdNativeWrapper getInstance() {
        if (instance == null) {
            synchronized (ZszmAdNativeWrapper.class) {
                instance = new ZszmAdNativeWrapper();
            }
        }
        return instance;
    }

    /**
     * 初始化广告
     *
     * @param context
     * @param adsPlateformAppIds
     * @param channel
     */
    public void init(Context context, List<Map<String, String>> adsPlateformAppIds, String channel) {
        // Each entry is a map read through the keys adsPlateform and adAppId (plus adsAppKey for
        // TPO). For example, {adsPlateform: "YLH", adAppId: "123"} starts the YLH wrapper with
        // "123". An exception stops the loop, so the entries after it are not initialised, and it
        // is only logged.
        try {
            // A null or empty list does nothing.
            if (adsPlateformAppIds != null && adsPlateformAppIds.size() > 0) {
                //初始化广告
                for (Map<String, String> adsPlateformAppId : adsPlateformAppIds) {
                    // Calling equals on the constant keeps an entry without an adsPlateform key
                    // from throwing; such an entry matches no branch and is skipped.
                    if (AD_PLATEFORM_CSJ.equals(adsPlateformAppId.get("adsPlateform"))) {
                        // The completion callbacks ignore the success flag, so a failed platform
                        // init is not reported to the caller.
                        ZszmCSJAdNativeWrapper.getInstance().init(context, adsPlateformAppId.get("adAppId"), (success) -> {

                        });
                    } else if (AD_PLATEFORM_YLH.equals(adsPlateformAppId.get("adsPlateform"))) {
                        ZszmYLHAdNativeWrapper.getInstance().init(context, adsPlateformAppId.get("adAppId"), (success) -> {

                        });
                    } else if (AD_PLATEFORM_KS.equals(adsPlateformAppId.get("adsPlateform"))) {
                        ZszmKSAdNativeWrapper.getInstance().init(context, adsPlateformAppId.get("adAppId"), (success) -> {

                        });
                    } else if (AD_PLATEFORM_TPO.equals(adsPlateformAppId.get("adsPlateform"))) {
                        // TPO is the only platform that also takes adsAppKey from the entry and
                        // the channel.
                        ZszmTaKuAdNativeWrapper.getInstance().init(context, adsPlateformAppId.get("adAppId"),adsPlateformAppId.get("adsAppKey"), channel,(success) -> {

                        });
                    }
                }
            }
        }catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null" before it is
            // logged.
            Log.e("ZszmAds", String.valueOf(e.getMessage()));
        }
    }

    /**
     * 预加载广告
     * @param activity
     * @param isLoadingAdsSplash 是否预加载开屏
     * @param isLoadingAdsRewardVideo 是否预加载激励视频
     * @param isLoadingAdsInterstitial 是否预加载插屏
     */
    public void preLoadingAdUnion(Activity activity,boolean isLoadingAdsSplash,boolean isLoadingAdsRewardVideo,boolean isLoadingAdsInterstitial) {
        // Each flag starts its own server request through loadingAdsSlot, so up to three requests
        // run independently. Fetch failures are ignored, and any slot that arrives, even a null
        // one, goes to the matching preAggregation method.
        try{
            if (isLoadingAdsSplash) {
                // Per the parameter docs, KP is the ad type sent for splash ads, JL for reward
                // video and CP for interstitials.
                this.loadingAdsSlot("KP", new GarveRaListener<AdsResultSlot>() {
                    @Override
                    public void onSuccess(AdsResultSlot adsResultSlot) {
                        // The slot may be null here; preAggregationLoadSplashAd returns early in
                        // that case.
                        preAggregationLoadSplashAd(activity, adsResultSlot);
                    }

                    @Override
                    public void onFail(String code, String message) {

                    }
                });
            }
            if (isLoadingAdsRewardVideo) {
                this.loadingAdsSlot("JL", new GarveRaListener<AdsResultSlot>() {
                    @Override
                    public void onSuccess(AdsResultSlot adsResultSlot) {
                        preAggregationLoadRewardVideoAd(activity, adsResultSlot);
                    }

                    @Override
                    public void onFail(String code, String message) {

                    }
                });
            }
            if (isLoadingAdsInterstitial) {
                this.loadingAdsSlot("CP", new GarveRaListener<AdsResultSlot>() {
                    @Override
                    public void onSuccess(AdsResultSlot adsResultSlot) {
                        preAggregationLoadInterstitialAd(activity, adsResultSlot);
                    }

                    @Override
                    public void onFail(String code, String message) {

                    }
                });
            }
        }catch (Exception ex) {

        }

    }

    /**
     * 广告预加载预请求
     *
     * @param adType 广告类型
     * @param listener
     */
    public void loadingAdsSlot(String adType, final GarveRaListener<AdsResultSlot> listener) {
        // The request carries the app's unique id, platform and device code from the GarveRa app
        // profile, plus the ad type. The listener gets exactly one outcome: onSuccess with a slot
        // or null, onFail with the server's code, 10005 for a parse error, or 10002 for an
        // exception while building the request.
        try {
            Map<String, Object> ps = new HashMap<>();
            ps.put("appUniqueId", GarveRa.getInstance().getAppProfile().getAppUniqueId());
            ps.put("platefrom", GarveRa.getInstance().getAppProfile().getPlatform());
            ps.put("dDeviceCode", GarveRa.getInstance().getAppProfile().getdDeviceCode());
            ps.put("adsType", adType);

            ZszmHttpWrapper.getInstance().onHttpRequest("paydszs/ads/params/loading", ps, new ZszmOnRequestSuccessListener() {
                @Override
                public void onSuccess(ZszmHttpPostResultData response) {
                    try {
                        AdsResultSlot adsResultSlot = null;
                        // With no result data, onSuccess is called with null rather than onFail,
                        // so callers must accept a null slot.
                        if (response.getResultData() != null) {
                            // The result data is taken as a string, turned into UTF-8 bytes,
                            // decrypted by the HTTP wrapper and parsed as one JSON object.
                            JSONObject result = new JSONObject(ZszmHttpWrapper.getInstance().decrypt(response.getResultData().toString().getBytes(StandardCharsets.UTF_8)));
                            // A reply without adAttr also produces a null slot.
                            if (result.has("adAttr")) {
                                JSONArray slotArr = result.getJSONArray("adAttr");
                                List<AdsResultSlotItem> slotList = new ArrayList<>();
                                for (int i = 0; i < slotArr.length(); i++) {
                                    JSONObject slotObj = slotArr.getJSONObject(i);
                                    if (slotObj != null) {
                                        // Items without adf or adc are skipped silently. Once both
                                        // are present, adt and ant are read with getString and
                                        // getLong, so a missing adt or ant throws and fails the
                                        // whole parse with 10005. tips is optional and becomes
                                        // null.
                                        if (slotObj.has("adf") && slotObj.has("adc")) {
                                            // For example,
                                            // {"adf":"TPO","adc":"a","adt":"b","ant":3} yields one
                                            // item with tips null.
                                            slotList.add(new AdsResultSlotItem(slotObj.getString("adf"),
                                                    slotObj.getString("adc"),
                                                    slotObj.getString("adt"),
                                                    slotObj.getLong("ant"),
                                                    slotObj.has("tips") ? slotObj.getString("tips") : null));
                                        }
                                    }
                                }
                                // Items keep the order of the server array. The show methods use
                                // only index 0, so the server's order decides which platform is
                                // tried. An empty array gives an empty list, which the show
                                // methods treat like a null slot.
                                adsResultSlot = new AdsResultSlot(slotList);
                            }
                        }
                        // This call is inside the try, so an exception thrown by the caller's
                        // onSuccess is also caught and reported through onFail with code 10005.
                        listener.onSuccess(adsResultSlot);
                    } catch (Exception ex) {
                        listener.onFail("10005", ex.getMessage());
                    }
                }

                @Override
                public void onFail(String code, String msg) {
                    // The server's code and message are passed through unchanged.
                    listener.onFail(code, msg);
                }
            });
        } catch (Exception ex) {
            // Covers exceptions raised before the request is sent, such as those while reading the
            // app profile.
            listener.onFail("10002", ex.getMessage());
        }
    }

    /**
     * @param adType       广告类型
     * @param eventAdType  事件广告类型
     * @param adf          广告平台
     * @param adc          广告码
     */
    public void uploadAdData(String adType, String eventAdType,String adf, String adc) {
        // Same upload with no extra remarks; extendsData is sent as null.
        uploadAdData(adType,  eventAdType, adf, adc, null);
    }

    /**
     * @param adType       广告类型
     * @param eventAdType  事件广告类型
     * @param adf          广告平台
     * @param adc          广告码
     * @param extendsData 扩展备注
     */
    public void uploadAdData(String adType, String eventAdType,String adf, String adc, String extendsData) {
        // Posts one ad event without waiting for the result. Success, failure and exceptions are
        // all ignored, so the caller never learns whether the event was recorded.
        try {
            Map<String, Object> ps = new HashMap<>();
            ps.put("appUniqueId", GarveRa.getInstance().getAppProfile().getAppUniqueId());
            ps.put("platefrom", GarveRa.getInstance().getAppProfile().getPlatform());
            ps.put("dDeviceCode", GarveRa.getInstance().getAppProfile().getdDeviceCode());
            // Unlike loadingAdsSlot, the upload also carries the app version name and version
            // code.
            ps.put("appVersion", GarveRa.getInstance().getAppProfile().getAppVersion());
            ps.put("versionCode", GarveRa.getInstance().getAppProfile().getVersionCode());

            ps.put("adsType", adType);
            ps.put("eventAdType", eventAdType);
            // The ad code adc is sent under the key remarks, while the platform code keeps its own
            // key adf.
            ps.put("remarks", adc);
            ps.put("adf", adf);
            // extendsData may be null and is put in the map as null.
            ps.put("extendsData", extendsData);

            ZszmHttpWrapper.getInstance().onHttpRequest("paydszs/ads/addata/upload", ps, new ZszmOnRequestSuccessListener() {
                @Override
                public void onSuccess(ZszmHttpPostResultData response) {

                }

                @Override
                public void onFail(String code, String msg) {

                }
            });
        }catch (Exception ex) {

        }
    }

    /**
     * 加载开屏广告
     * @param activity
     * @param adsResultSlot
     */
    public void showAggregationLoadSplashAd(Activity activity, ViewGroup adContainer, AdsResultSlot adsResultSlot, OnAdResultListener listener) {
        // With no usable slot the caller gets onAdClose at once, so its flow continues as if an ad
        // had been shown and closed.
        if (adsResultSlot == null || adsResultSlot.getSlotItems() == null || adsResultSlot.getSlotItems().isEmpty()) {
            listener.onAdClose();
            return;
        }
        // Only the first item is used; if it fails to load, the later items are not tried.
        AdsResultSlotItem adsResultSlotItem = adsResultSlot.getSlotItems().get(0);
        // The anonymous listener forwards each of the five callbacks unchanged to the caller's
        // listener.
        loadSplashAd(activity, adContainer, adsResultSlotItem, new OnAdResultListener() {
            @Override
            public void onAdLoadFinish(AdsResultSlotItem adsResultSlotItem) {
                listener.onAdLoadFinish(adsResultSlotItem);
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void adsRewards() {
                listener.adsRewards();
            }

            @Override
            public void onAdClose() {
                listener.onAdClose();
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }
        });
    }

    /**
     * 加载开屏广告
     * @param activity
     * @param slotItem
     */
    private void loadSplashAd(Activity activity, ViewGroup adContainer,AdsResultSlotItem slotItem, OnAdResultListener listener) {
        // Picks the platform wrapper by the item's adf. An unknown or null adf ends in onAdClose,
        // and an exception thrown while starting the load is reported as onError with code 0 and
        // the exception message.
        try {
            if (AD_PLATEFORM_CSJ.equals(slotItem.getAdf())) {
                ZszmCSJAdNativeWrapper.getInstance().loadSplashAd(activity, adContainer,slotItem, listener);
            }else if (AD_PLATEFORM_YLH.equals(slotItem.getAdf())) {
                ZszmYLHAdNativeWrapper.getInstance().loadSplashAd(activity, adContainer,slotItem, listener);
            }else if (AD_PLATEFORM_KS.equals(slotItem.getAdf())) {
                ZszmKSAdNativeWrapper.getInstance().loadSplashAd(activity, adContainer,slotItem, listener);
            }else if (AD_PLATEFORM_TPO.equals(slotItem.getAdf())) {
                ZszmTaKuAdNativeWrapper.getInstance().loadSplashAd(activity, adContainer,slotItem, listener);
            }else {
                listener.onAdClose();
            }
        }catch (Exception ex) {
            listener.onError(0, ex.getMessage());
        }
    }

    /**
     * 广告预加载
     * @param activity
     * @param adsResultSlot
     */
    public void preAggregationLoadSplashAd(Activity activity, AdsResultSlot adsResultSlot) {
        try {
            // A missing or empty slot returns silently, since there is no listener to tell.
            if (adsResultSlot == null || adsResultSlot.getSlotItems() == null || adsResultSlot.getSlotItems().isEmpty()) {
                return;
            }
            AdsResultSlotItem adsResultSlotItem = adsResultSlot.getSlotItems().get(0);
            // Only a TPO item is preloaded; CSJ, YLH and KS items and unknown codes leave this
            // method without doing anything.
            if (AD_PLATEFORM_CSJ.equals(adsResultSlotItem.getAdf())) {
                //不预加载
            }else if (AD_PLATEFORM_YLH.equals(adsResultSlotItem.getAdf())) {
                //不预加载
            }else if (AD_PLATEFORM_KS.equals(adsResultSlotItem.getAdf())) {
                //不预加载
            }else if (AD_PLATEFORM_TPO.equals(adsResultSlotItem.getAdf())) {
                // The TaKu wrapper gets the whole slot item; what it caches is up to that wrapper.
                ZszmTaKuAdNativeWrapper.getInstance().preLoadSplashAd(activity, adsResultSlotItem);
            }
        }catch (Exception ex) {

        }
    }

    /**
     * 加载激励视频广告
     * @param activity
     * @param adsResultSlot
     */
    public void showAggregationLoadRewardVideoAd(Activity activity, AdsResultSlot adsResultSlot, OnAdResultListener listener) {
        // Same empty-slot rule as the splash path: the caller gets onAdClose with no reward.
        if (adsResultSlot == null || adsResultSlot.getSlotItems() == null || adsResultSlot.getSlotItems().isEmpty()) {
            listener.onAdClose();
            return;
        }
        // Only the first slot item is tried, as in the splash path.
        AdsResultSlotItem adsResultSlotItem = adsResultSlot.getSlotItems().get(0);
        // Any adsRewards call from the platform wrapper reaches the caller through this relay
        // unchanged.
        loadRewardVideoAd(activity, adsResultSlotItem, new OnAdResultListener() {
            @Override
            public void onAdLoadFinish(AdsResultSlotItem adsResultSlotItem) {
                listener.onAdLoadFinish(adsResultSlotItem);
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void adsRewards() {
                listener.adsRewards();
            }

            @Override
            public void onAdClose() {
                listener.onAdClose();
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }
        });
    }

    /**
     * 加载激励视频广告
     * @param activity
     * @param slotItem
     */
    private void loadRewardVideoAd(Activity activity, AdsResultSlotItem slotItem, OnAdResultListener listener) {
        // Same dispatch as the splash path but without a container view; unknown codes close, and
        // synchronous exceptions become onError code 0.
        try {
            if (AD_PLATEFORM_CSJ.equals(slotItem.getAdf())) {
                ZszmCSJAdNativeWrapper.getInstance().loadRewardVideoAd(activity, slotItem, listener);
            }else if (AD_PLATEFORM_YLH.equals(slotItem.getAdf())) {
                ZszmYLHAdNativeWrapper.getInstance().loadRewardVideoAd(activity, slotItem, listener);
            }else if (AD_PLATEFORM_KS.equals(slotItem.getAdf())) {
                ZszmKSAdNativeWrapper.getInstance().loadRewardVideoAd(activity, slotItem, listener);
            }else if (AD_PLATEFORM_TPO.equals(slotItem.getAdf())) {
                ZszmTaKuAdNativeWrapper.getInstance().loadRewardVideoAd(activity, slotItem, listener);
            }else {
                listener.onAdClose();
            }
        }catch (Exception ex) {
            listener.onError(0, ex.getMessage());
        }
    }

    /**
     * 广告预加载
     * @param activity
     * @param adsResultSlot
     */
    public void preAggregationLoadRewardVideoAd(Activity activity, AdsResultSlot adsResultSlot) {
        try {
            // Returns silently when there is nothing to preload.
            if (adsResultSlot == null || adsResultSlot.getSlotItems() == null || adsResultSlot.getSlotItems().isEmpty()) {
                return;
            }
            AdsResultSlotItem adsResultSlotItem = adsResultSlot.getSlotItems().get(0);
            if (AD_PLATEFORM_CSJ.equals(adsResultSlotItem.getAdf())) {
                //不预加载
            }else if (AD_PLATEFORM_YLH.equals(adsResultSlotItem.getAdf())) {
                //不预加载
            }else if (AD_PLATEFORM_KS.equals(adsResultSlotItem.getAdf())) {
                //不预加载
            }else if (AD_PLATEFORM_TPO.equals(adsResultSlotItem.getAdf())) {
                // Only the TPO branch preloads reward video.
                ZszmTaKuAdNativeWrapper.getInstance().preLoadRewardVideoAd(activity, adsResultSlotItem);
            }
        }catch (Exception ex) {

        }
    }

    /**
     * 加载插屏广告
     * @param activity
     * @param adsResultSlot
     */
    public void showAggregationLoadInterstitialAd(Activity activity, AdsResultSlot adsResultSlot, OnAdResultListener listener) {
        // With no usable slot the caller gets onAdClose at once.
        if (adsResultSlot == null || adsResultSlot.getSlotItems() == null || adsResultSlot.getSlotItems().isEmpty()) {
            listener.onAdClose();
            return;
        }
        // Only the first slot item is used; no fallback to later items.
        AdsResultSlotItem adsResultSlotItem = adsResultSlot.getSlotItems().get(0);
        // The relay passes every callback through unchanged.
        loadInterstitialAd(activity, adsResultSlotItem, new OnAdResultListener() {
            @Override
            public void onAdLoadFinish(AdsResultSlotItem adsResultSlotItem) {
                listener.onAdLoadFinish(adsResultSlotItem);
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void adsRewards() {
                listener.adsRewards();
            }

            @Override
            public void onAdClose() {
                listener.onAdClose();
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }
        });
    }

    /**
     * 加载插屏广告
     * @param activity
     * @param slotItem
     */
    private void loadInterstitialAd(Activity activity, AdsResultSlotItem slotItem, OnAdResultListener listener) {
        // Same platform dispatch as reward video: unknown codes close, and exceptions become
        // onError code 0.
        try {
            if (AD_PLATEFORM_CSJ.equals(slotItem.getAdf())) {
                ZszmCSJAdNativeWrapper.getInstance().loadInterstitialAd(activity, slotItem, listener);
            }else if (AD_PLATEFORM_YLH.equals(slotItem.getAdf())) {
                ZszmYLHAdNativeWrapper.getInstance().loadInterstitialAd(activity, slotItem, listener);
            }else if (AD_PLATEFORM_KS.equals(slotItem.getAdf())) {
                ZszmKSAdNativeWrapper.getInstance().loadInterstitialAd(activity, slotItem, listener);
            }else if (AD_PLATEFORM_TPO.equals(slotItem.getAdf())) {
                ZszmTaKuAdNativeWrapper.getInstance().loadInterstitialAd(activity, slotItem, listener);
            }else {
                listener.onAdClose();
            }
        }catch (Exception ex) {
            listener.onError(0, ex.getMessage());
        }
    }

    /**
     * 广告预加载
     * @param activity
     * @param adsResultSlot
     */
    public void preAggregationLoadInterstitialAd(Activity activity, AdsResultSlot adsResultSlot) {
        try {
            // An absent slot means no preload.
            if (adsResultSlot == null || adsResultSlot.getSlotItems() == null || adsResultSlot.getSlotItems().isEmpty()) {
                return;
            }
            AdsResultSlotItem adsResultSlotItem = adsResultSlot.getSlotItems().get(0);
            if (AD_PLATEFORM_CSJ.equals(adsResultSlotItem.getAdf())) {
                //不预加载
            }else if (AD_PLATEFORM_YLH.equals(adsResultSlotItem.getAdf())) {
                //不预加载
            }else if (AD_PLATEFORM_KS.equals(adsResultSlotItem.getAdf())) {
                //不预加载
            }else if (AD_PLATEFORM_TPO.equals(adsResultSlotItem.getAdf())) {
                // Only the TPO branch preloads interstitials.
                ZszmTaKuAdNativeWrapper.getInstance().preLoadInterstitialAd(activity, adsResultSlotItem);
            }
        }catch (Exception ex) {

        }
    }

    /**
     * 加载Native广告
     * @param activity
     * @param adContainer
     * @param adsResultSlot
     */
    public void showAggregationLoadNativeAd(Activity activity, ATNativeAdView adContainer,AdsResultSlot adsResultSlot,int width,int height, OnAdResultListener listener) {
        // Takes an ATNativeAdView container plus a width and height, which are passed unchanged to
        // the platform wrapper. With no usable slot the caller gets onAdClose.
        if (adsResultSlot == null || adsResultSlot.getSlotItems() == null || adsResultSlot.getSlotItems().isEmpty()) {
            listener.onAdClose();
            return;
        }
        AdsResultSlotItem adsResultSlotItem = adsResultSlot.getSlotItems().get(0);
        // Only the first slot item is used, and its callbacks are relayed unchanged.
        loadNativeAd(activity, adContainer, adsResultSlotItem,width,height, new OnAdResultListener() {
            @Override
            public void onAdLoadFinish(AdsResultSlotItem adsResultSlotItem) {
                listener.onAdLoadFinish(adsResultSlotItem);
            }

            @Override
            public void onError(int code, String message) {
                listener.onError(code, message);
            }

            @Override
            public void adsRewards() {
                listener.adsRewards();
            }

            @Override
            public void onAdClose() {
                listener.onAdClose();
            }

            @Override
            public void onAdShow() {
                listener.onAdShow();
            }
        });
    }

    /**
     * 加载Native广告
     * @param activity
     * @param adContainer
     * @param slotItem
     */
    private void loadNativeAd(Activity activity,ATNativeAdView adContainer, AdsResultSlotItem slotItem,int width,int height, OnAdResultListener listener) {
        // Only a TPO item is handed to a platform wrapper; a code outside the four constants ends
        // in onAdClose.
        try {
            if (AD_PLATEFORM_CSJ.equals(slotItem.getAdf())) {

            } else if (AD_PLATEFORM_YLH.equals(slotItem.getAdf())) {

            } else if (AD_PLATEFORM_KS.equals(slotItem.getAdf())) {

            } else if (AD_PLATEFORM_TPO.equals(slotItem.getAdf())) {
                // The native ad is rendered into the given ATNativeAdView with the caller's width
                // and height.
                ZszmTaKuAdNativeWrapper.getInstance().loadNativeAd(activity, adContainer, slotItem,width,height, listener);
            } else {
                listener.onAdClose();
            }
        }catch (Exception ex) {
            // An exception while starting the native load is reported as onError with code 0.
            listener.onError(0, ex.getMessage());
        }
    }
}
