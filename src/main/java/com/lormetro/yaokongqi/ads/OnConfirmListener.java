/*
 * Dialog confirmation callback; index tells which control was used.
 */
package com.lormetro.yaokongqi.ads;

public interface OnConfirmListener {
    void onConfirmClick(int index);
}
