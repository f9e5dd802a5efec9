/*
 * Result of an ad slot check: the usable slot, or failure.
 */
package com.lormetro.yaokongqi.ads;

import com.milaVo.AdsResultSlot;

public interface OnAdConfirmListener {
    void onSuccess(AdsResultSlot slot);

    void fail();
}
