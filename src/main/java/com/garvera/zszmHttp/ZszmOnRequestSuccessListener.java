/*
 * Raw callback of onHttpRequest, which onDataRequest adapts to a GarveRaListener.
 */
package com.garvera.zszmHttp;

/**
 * Raw result of ZszmHttpWrapper.onHttpRequest, on the main thread.
 */
public interface ZszmOnRequestSuccessListener {
    void onSuccess(ZszmHttpPostResultData response);

    void onFail(String code, String msg);
}
