/*
 * Replacement for BackgroundLibrary (com.noober.background): whether activities get BackgroundLibrary.inject
 * on their own; this app turns it off and injects by hand.
 */
package com.noober.background;

public final class BLAutoInjectController {
    private static boolean enableAutoInject = true;

    private BLAutoInjectController() {}

    /**
     * The flag is only stored; this stub never injects on its own, unlike the library.
     */
    public static void setEnableAutoInject(boolean enable) {
        enableAutoInject = enable;
    }
}
