/*
 * Single signal that the caller may go on after an ad step.
 */
package com.lormetro.yaokongqi.ads;

public interface OnAdOpenSPListener {
    void onSuccess();
}
