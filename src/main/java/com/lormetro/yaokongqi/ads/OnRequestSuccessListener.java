/*
 * Generic one-result callback with no separate failure method.
 */
package com.lormetro.yaokongqi.ads;

public interface OnRequestSuccessListener<T> {
    void onSuccess(T result);
}
