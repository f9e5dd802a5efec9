/*
 * Plain stand-in for the Kuaishou ad SDK (com.kwad.sdk, not on Maven Central): the members the KS wrapper calls.
 * Ads load at once on the main thread and show a plain placeholder (stubs/standin/AdPlaceholder).
 */
package com.kwad.sdk.api;

import android.app.Activity;

import java.util.Map;

import standin.AdPlaceholder;

public final class KsRewardVideoAd {
    private final long posId;
    private RewardAdInteractionListener listener;

    KsRewardVideoAd(long posId) {
        this.posId = posId;
    }

    public interface RewardAdInteractionListener {
        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();

        void onVideoSkipToEnd(long playDuration);

        void onRewardVerify();

        void onRewardVerify(Map<String, Object> extraParams);

        void onAdClicked();

        void onVideoPlayEnd();

        void onRewardStepVerify(int taskType, int currentTaskStep);

        void onExtraRewardVerify(int extraRewardAmount);
    }

    public boolean isAdEnable() {
        return true;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The placeholder video; closing it after it showed grants the reward. */
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        AdPlaceholder.fullScreen(activity, "快手激励视频 " + posId, AdPlaceholder.REWARD, listener::onVideoPlayStart, () -> {
            listener.onVideoPlayEnd();
            listener.onRewardVerify();
            listener.onPageDismiss();
        });
    }
}
