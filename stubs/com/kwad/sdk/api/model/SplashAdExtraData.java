/*
 * Plain stand-in for the Kuaishou ad SDK (com.kwad.sdk, not on Maven Central): the members the KS wrapper calls.
 * Ads load at once on the main thread and show a plain placeholder (stubs/standin/AdPlaceholder).
 */
package com.kwad.sdk.api.model;

public class SplashAdExtraData {
    /**
     * Empty in this stub, so the shake setting has no effect.
     */
    public void setDisableShakeStatus(boolean disable) {}
}
