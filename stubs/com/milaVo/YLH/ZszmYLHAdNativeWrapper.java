/*
 * Plain stand-in for the Tencent GDT (YLH) ad wrapper of com.milaVo (its SDK can't be had): placeholder ads, see
 * stubs/standin/PlaceholderAdWrapper.
 */
package com.milaVo.YLH;

import standin.PlaceholderAdWrapper;

public class ZszmYLHAdNativeWrapper extends PlaceholderAdWrapper {
    private static ZszmYLHAdNativeWrapper instance;

    private ZszmYLHAdNativeWrapper() {
        super("YLH");
    }

    public static synchronized ZszmYLHAdNativeWrapper getInstance() {
        if (instance == null) {
            instance = new ZszmYLHAdNativeWrapper();
        }
        return instance;
    }
}
