/*
 * Plain stand-in for the TopOn/AnyThink ad SDK (com.anythink, not on Maven Central): the members the TaKu wrapper
 * calls. After ATSDK.start, ads load at once on the main thread and show a plain placeholder
 * (stubs/standin/AdPlaceholder); before it, loads fail.
 */
package com.anythink.nativead.api;

import com.anythink.core.api.AdError;

public interface ATNativeNetworkListener {
    void onNativeAdLoaded();

    void onNativeAdLoadFail(AdError adError);
}
