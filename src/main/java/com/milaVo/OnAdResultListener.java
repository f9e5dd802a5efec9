/*
 * Per-ad callback set; the load callback hands back the slot item that loaded, so the caller
 * learns which slot served the ad.
 */
package com.milaVo;

/**
 * What happens to one ad: loaded, shown, rewarded (reward videos), closed, or an error.
 */
public interface OnAdResultListener {
    void onAdLoadFinish(AdsResultSlotItem adsResultSlotItem);

    void onError(int code, String message);

    void adsRewards();

    void onAdClose();

    void onAdShow();
}
