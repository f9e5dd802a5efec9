/*
 * Every request from GarveRa and CustomerWebService ends in one of these two calls.
 */
package com.garvera;

/**
 * Result of a backend call, delivered on the main thread: onSuccess with the decoded result, or
 * onFail with the server's code (or a client code, 100xx) and its message.
 */
public interface GarveRaListener<T> {
    void onSuccess(T result);

    void onFail(String code, String msg);
}
