/*
 * Plain stand-in for the Kuaishou ad SDK (com.kwad.sdk, not on Maven Central): the members the KS wrapper calls.
 * Ads load at once on the main thread and show a plain placeholder (stubs/standin/AdPlaceholder).
 */
package com.kwad.sdk.api;

public final class SdkConfig {
    final String appId;
    final KsInitCallback initCallback;
    final KsInitCallback startCallback;

    private SdkConfig(Builder b) {
        appId = b.appId;
        initCallback = b.initCallback;
        startCallback = b.startCallback;
    }

    public static final class Builder {
        private String appId;
        private KsInitCallback initCallback;
        private KsInitCallback startCallback;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * The debug flag is ignored in this stub.
         */
        public Builder debug(boolean debug) {
            return this;
        }

        public Builder setInitCallback(KsInitCallback callback) {
            initCallback = callback;
            return this;
        }

        public Builder setStartCallback(KsInitCallback callback) {
            startCallback = callback;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
