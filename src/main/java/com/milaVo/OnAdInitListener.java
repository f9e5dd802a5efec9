/*
 * Callback that takes one flag when an ad SDK start-up finishes: true when it succeeded, false
 * otherwise.
 */
package com.milaVo;

/**
 * Result of starting one ad network's SDK.
 */
public interface OnAdInitListener {
    void initResult(boolean success);
}
