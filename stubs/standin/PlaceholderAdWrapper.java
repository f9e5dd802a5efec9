/*
 * Plain stand-in for an ad network wrapper of com.milaVo (the CSJ and YLH wrappers, whose SDKs can't be had): the
 * members ZszmAdNativeWrapper calls. After init, ads load at once on the main thread and show a plain placeholder;
 * a reward video grants its reward when it is closed after showing.
 */
package standin;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.milaVo.AdsResultSlotItem;
import com.milaVo.OnAdInitListener;
import com.milaVo.OnAdResultListener;

public class PlaceholderAdWrapper {
    private final String network;
    private String appId;

    protected PlaceholderAdWrapper(String network) {
        this.network = network;
    }

    public void init(Context context, String appId, OnAdInitListener listener) {
        this.appId = appId;
        listener.initResult(appId != null);
    }

    private boolean loaded(AdsResultSlotItem item, OnAdResultListener listener) {
        if (appId == null) {
            listener.onError(0, network + " 未初始化");
            return false;
        }
        listener.onAdLoadFinish(item);
        return true;
    }

    public void loadSplashAd(Activity activity, ViewGroup container, AdsResultSlotItem item, OnAdResultListener listener) {
        AdPlaceholder.MAIN.post(() -> {
            if (!loaded(item, listener)) {
                return;
            }
            View[] view = new View[1];
            view[0] = AdPlaceholder.splash(activity, network + " 开屏广告 " + item.getAdc(), listener::onAdShow, skipped -> {
                container.removeView(view[0]);
                listener.onAdClose();
            });
            container.addView(view[0], new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        });
    }

    public void loadRewardVideoAd(Activity activity, AdsResultSlotItem item, OnAdResultListener listener) {
        AdPlaceholder.MAIN.post(() -> {
            if (loaded(item, listener)) {
                AdPlaceholder.fullScreen(activity, network + " 激励视频 " + item.getAdc(), AdPlaceholder.REWARD, listener::onAdShow, () -> {
                    listener.adsRewards();
                    listener.onAdClose();
                });
            }
        });
    }

    public void loadInterstitialAd(Activity activity, AdsResultSlotItem item, OnAdResultListener listener) {
        AdPlaceholder.MAIN.post(() -> {
            if (loaded(item, listener)) {
                AdPlaceholder.fullScreen(activity, network + " 插屏广告 " + item.getAdc(), AdPlaceholder.INTERSTITIAL, listener::onAdShow, listener::onAdClose);
            }
        });
    }
}
