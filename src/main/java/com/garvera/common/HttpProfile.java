/*
 * Fixed connection settings that ZszmHttpWrapper.init stores and every request reads. Relative
 * paths are appended to the base URL with no separator, so the base URL needs its trailing slash.
 */
package com.garvera.common;

/**
 * Where the backend is and how to talk to it: the base URL that request paths are relative to, the
 * AES key and iv of its answers, and the app key and secret that sign each request.
 */
public class HttpProfile {
    private final String baseRequestURL;
    /**
     * The UTF-8 bytes of this key become the AES key, so they must be 16, 24 or 32 bytes long. The
     * iv's bytes must be 16.
     */
    private final String keyString;
    private final String ivString;
    private final String appKey;
    private final String appSecret;

    public HttpProfile(String baseRequestURL, String keyString, String ivString, String appKey, String appSecret) {
        this.baseRequestURL = baseRequestURL;
        this.keyString = keyString;
        this.ivString = ivString;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public String getBaseRequestURL() {
        return baseRequestURL;
    }

    public String getKeyString() {
        return keyString;
    }

    public String getIvString() {
        return ivString;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }
}
