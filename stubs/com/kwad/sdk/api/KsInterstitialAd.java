/*
 * Plain stand-in for the Kuaishou ad SDK (com.kwad.sdk, not on Maven Central): the members the KS wrapper calls.
 * Ads load at once on the main thread and show a plain placeholder (stubs/standin/AdPlaceholder).
 */
package com.kwad.sdk.api;

import android.app.Activity;

import standin.AdPlaceholder;

public final class KsInterstitialAd {
    private final long posId;
    private AdInteractionListener listener;

    KsInterstitialAd(long posId) {
        this.posId = posId;
    }

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onSkippedAd();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * The config is ignored in this stub, unlike the Kuaishou SDK, which uses the play config to
     * set how the interstitial is shown.
     */
    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        AdPlaceholder.fullScreen(activity, "快手插屏广告 " + posId, AdPlaceholder.INTERSTITIAL, () -> {
            listener.onAdShow();
            listener.onVideoPlayStart();
        }, () -> {
            listener.onAdClosed();
            listener.onPageDismiss();
        });
    }
}
