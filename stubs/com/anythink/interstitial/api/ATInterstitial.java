/*
 * Plain stand-in for the TopOn/AnyThink ad SDK (com.anythink, not on Maven Central): the members the TaKu wrapper
 * calls. After ATSDK.start, ads load at once on the main thread and show a plain placeholder
 * (stubs/standin/AdPlaceholder); before it, loads fail.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATSDK;

import standin.AdPlaceholder;

public class ATInterstitial {
    private final String placementId;
    private ATInterstitialListener listener;
    private ATAdRevenueListener revenueListener;
    private boolean ready;

    public ATInterstitial(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void setAdRevenueListener(ATAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void load() {
        ATSDK.load(() -> {
            ready = true;
            listener.onInterstitialAdLoaded();
        }, listener::onInterstitialAdLoadFail);
    }

    public boolean isAdReady() {
        return ready;
    }

    public void show(Activity activity) {
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId, "interstitial");
        AdPlaceholder.fullScreen(activity, "TopOn 插屏广告 " + placementId, AdPlaceholder.INTERSTITIAL, () -> {
            listener.onInterstitialAdShow(info);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(info);
            }
        }, () -> listener.onInterstitialAdClose(info));
    }
}
