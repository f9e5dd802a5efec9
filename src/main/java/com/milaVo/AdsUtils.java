/*
 * Static helpers that read the given context's display metrics on every call, with nothing cached,
 * so each call reflects that context's current resources.
 */
package com.milaVo;

import android.content.Context;

/**
 * Screen size, for the ad sizes the networks are asked for.
 */
public class AdsUtils {

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
