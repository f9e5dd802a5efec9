/*
 * Plain stand-in for the TopOn/AnyThink ad SDK (com.anythink, not on Maven Central): the members the TaKu wrapper
 * calls. After ATSDK.start, ads load at once on the main thread and show a plain placeholder
 * (stubs/standin/AdPlaceholder); before it, loads fail.
 */
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;

import standin.AdPlaceholder;

public class NativeAd {
    private final String placementId;
    private ATAdRevenueListener revenueListener;
    private ATNativeEventListener eventListener;
    private View view;

    NativeAd(String placementId) {
        this.placementId = placementId;
    }

    public void setAdRevenueListener(ATAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        eventListener = listener;
    }

    /**
     * Always true in this stub, unlike TopOn, where the answer depends on the ad that was loaded.
     */
    public boolean isNativeExpress() {
        return true;
    }

    /** Puts the placeholder into the ad view. */
    public void renderAdContainer(ATNativeAdView adView, View selfRenderView) {
        adView.removeAllViews();
        view = AdPlaceholder.panel(adView.getContext(), "TopOn 信息流广告 " + placementId, AdPlaceholder.NATIVE);
        adView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Counts the impression. */
    public void prepare(ATNativeAdView adView, ATNativePrepareInfo info) {
        ATAdInfo adInfo = new ATAdInfo(placementId, "native");
        if (eventListener != null) {
            eventListener.onAdImpressed(adView, adInfo);
        }
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(adInfo);
        }
    }

    public void destory() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
