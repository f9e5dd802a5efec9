/*
 * Plain stand-in for the Kuaishou ad SDK (com.kwad.sdk, not on Maven Central): the members the KS wrapper calls.
 * Ads load at once on the main thread and show a plain placeholder (stubs/standin/AdPlaceholder).
 */
package com.kwad.sdk.api;

import java.util.Collections;
import java.util.List;

import standin.AdPlaceholder;

public final class KsLoadManager {

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);

        void onRequestResult(int adNumber);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onInterstitialAdLoad(List<KsInterstitialAd> list);

        void onRequestResult(int adNumber);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);

        void onRewardVideoResult(List<KsRewardVideoAd> list);
    }

    KsLoadManager() {}

    /**
     * Every load here succeeds with exactly one ad and onError is never called, unlike the SDK,
     * which reports failed requests through onError.
     */
    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        AdPlaceholder.MAIN.post(() -> {
            listener.onRequestResult(1);
            listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene.posId));
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        AdPlaceholder.MAIN.post(() -> {
            listener.onRequestResult(1);
            listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd(scene.posId)));
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        AdPlaceholder.MAIN.post(() -> {
            List<KsRewardVideoAd> ads = Collections.singletonList(new KsRewardVideoAd(scene.posId));
            listener.onRewardVideoResult(ads);
            listener.onRewardVideoAdLoad(ads);
        });
    }
}
