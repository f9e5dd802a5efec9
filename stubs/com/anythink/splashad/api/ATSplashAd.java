/*
 * Plain stand-in for the TopOn/AnyThink ad SDK (com.anythink, not on Maven Central): the members the TaKu wrapper
 * calls. After ATSDK.start, ads load at once on the main thread and show a plain placeholder
 * (stubs/standin/AdPlaceholder); before it, loads fail.
 */
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATSDK;

import java.util.Map;

import standin.AdPlaceholder;

public class ATSplashAd {
    private final String placementId;
    private final ATSplashAdListener listener;
    private ATAdRevenueListener revenueListener;
    private boolean ready;

    /**
     * The context and timeoutMs are ignored in this stub, unlike TopOn, which gives up on the
     * splash load after the timeout; here onAdLoaded always receives false.
     */
    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener, int timeoutMs) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setAdRevenueListener(ATAdRevenueListener listener) {
        revenueListener = listener;
    }

    /**
     * The extras are ignored in this stub, unlike TopOn, which sends local extras with the splash
     * request.
     */
    public void setLocalExtra(Map<String, Object> extra) {}

    public void loadAd() {
        ATSDK.load(() -> {
            ready = true;
            listener.onAdLoaded(false);
        }, listener::onNoAdError);
    }

    public boolean isAdReady() {
        return ready;
    }

    /** Puts the placeholder into container (the activity's content when null); it ends by itself or with a tap. */
    public void show(Activity activity, ViewGroup container) {
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId, "splash");
        ViewGroup target = container != null ? container : activity.findViewById(android.R.id.content);
        View view = AdPlaceholder.splash(activity, "TopOn 开屏广告 " + placementId, () -> {
            listener.onAdShow(info);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(info);
            }
        }, skipped -> listener.onAdDismiss(info, new ATSplashAdExtraInfo()));
        target.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
