/*
 * Plain stand-in for the TopOn/AnyThink ad SDK (com.anythink, not on Maven Central): the members the TaKu wrapper
 * calls. After ATSDK.start, ads load at once on the main thread and show a plain placeholder
 * (stubs/standin/AdPlaceholder); before it, loads fail.
 */
package com.anythink.core.api;

import android.content.Context;

public final class ATSDK {
    private static String appId;
    private static String channel;
    private static boolean started;

    private ATSDK() {}

    /**
     * The context and key are ignored in this stub, which only records the ID, unlike TopOn's
     * ATSDK.init, which sets the SDK up with the app ID and key.
     */
    public static void init(Context context, String id, String key) {
        appId = id;
    }

    /**
     * The channel is stored but never read in this stub, unlike TopOn, which attaches it to the
     * SDK's reporting.
     */
    public static void setChannel(String name) {
        channel = name;
    }

    public static void start() {
        started = appId != null;
    }

    /** Loads the ad unless the SDK is not started, then fail gets the error; both on the main thread. */
    public static void load(Runnable loaded, java.util.function.Consumer<AdError> fail) {
        standin.AdPlaceholder.MAIN.post(() -> {
            if (started) {
                loaded.run();
            } else {
                fail.accept(new AdError("2002", "SDK not started", "ATSDK.start was not called"));
            }
        });
    }
}
