/*
 * Plain stand-in for the Kuaishou ad SDK (com.kwad.sdk, not on Maven Central): the members the KS wrapper calls.
 * Ads load at once on the main thread and show a plain placeholder (stubs/standin/AdPlaceholder).
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

import standin.AdPlaceholder;

public final class KsSplashScreenAd {
    private final long posId;

    KsSplashScreenAd(long posId) {
        this.posId = posId;
    }

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String extra);

        void onAdShowEnd();

        void onAdShowStart();

        void onDownloadTipsDialogCancel();

        void onDownloadTipsDialogDismiss();

        void onDownloadTipsDialogShow();

        void onSkippedAd();
    }

    public boolean isAdEnable() {
        return true;
    }

    /** The placeholder: shown when it is on screen, then ends by itself or is skipped with a tap. */
    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        // This placeholder never calls onAdShowError or onAdClicked, unlike the SDK's view, which
        // reports display failures and clicks through them.
        return AdPlaceholder.splash(context, "快手开屏广告 " + posId, listener::onAdShowStart, skipped -> {
            if (skipped) {
                listener.onSkippedAd();
            } else {
                listener.onAdShowEnd();
            }
        });
    }
}
