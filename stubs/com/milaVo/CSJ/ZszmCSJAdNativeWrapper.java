/*
 * Plain stand-in for the Pangle (CSJ) ad wrapper of com.milaVo (its SDK can't be had): placeholder ads, see
 * stubs/standin/PlaceholderAdWrapper.
 */
package com.milaVo.CSJ;

import standin.PlaceholderAdWrapper;

public class ZszmCSJAdNativeWrapper extends PlaceholderAdWrapper {
    private static ZszmCSJAdNativeWrapper instance;

    private ZszmCSJAdNativeWrapper() {
        super("CSJ");
    }

    public static synchronized ZszmCSJAdNativeWrapper getInstance() {
        if (instance == null) {
            instance = new ZszmCSJAdNativeWrapper();
        }
        return instance;
    }
}
