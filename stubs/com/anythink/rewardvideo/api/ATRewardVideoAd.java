/*
 * Plain stand-in for the TopOn/AnyThink ad SDK (com.anythink, not on Maven Central): the members the TaKu wrapper
 * calls. After ATSDK.start, ads load at once on the main thread and show a plain placeholder
 * (stubs/standin/AdPlaceholder); before it, loads fail.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATAdRevenueListener;
import com.anythink.core.api.ATSDK;

import java.util.Map;

import standin.AdPlaceholder;

public class ATRewardVideoAd {
    private final String placementId;
    private ATRewardVideoListener listener;
    private ATAdRevenueListener revenueListener;
    private boolean ready;

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void setAdRevenueListener(ATAdRevenueListener listener) {
        revenueListener = listener;
    }

    /**
     * The extras are ignored in this stub, unlike TopOn, which sends local extras with the
     * rewarded video request.
     */
    public void setLocalExtra(Map<String, Object> extra) {}

    public void load() {
        ATSDK.load(() -> {
            ready = true;
            listener.onRewardedVideoAdLoaded();
        }, listener::onRewardedVideoAdFailed);
    }

    public boolean isAdReady() {
        return ready;
    }

    /** The placeholder video; closing it after it showed grants the reward. */
    public void show(Activity activity) {
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId, "rewardvideo");
        AdPlaceholder.fullScreen(activity, "TopOn 激励视频 " + placementId, AdPlaceholder.REWARD, () -> {
            listener.onRewardedVideoAdPlayStart(info);
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(info);
            }
        }, () -> {
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onReward(info);
            listener.onRewardedVideoAdClosed(info);
        });
    }
}
