/*
 * Abstract settings plus session state for the HTTP layer; the constructor stores each new
 * subclass object in the static instance. Abstract methods supply per-app values, while token and
 * userId are mirrored between the fields and the "user" store by setTokenAndUserId, logout and
 * initData.
 */
package com.weltetra.wslib.net;

import com.blankj.utilcode.util.AppUtils;
import com.tencent.mmkv.MMKV;

import kotlin.Pair;

/**
 * The app's settings for the wslib HTTP stack (base url, ids, signing and AES keys), given by a
 * subclass, and the session it keeps: tokens, user id, the ids the server hands out. The last one
 * created is the instance everything reads. The session is saved in MMKV "user" and read back by
 * initData (after MMKV is up).
 */
public abstract class NetConfig {
    /**
     * Null until a subclass is constructed; it is public, so it can also be replaced directly.
     */
    public static NetConfig instance;

    public String interimToken;
    public String ext;
    public String oaid;
    public String wxAppId;
    public String onKeyId;
    public String userId;
    private String token;
    /**
     * Starts as two empty strings, so umengKey never returns null before setUmengKey.
     */
    private Pair<String, String> umengKey = new Pair<>("", "");

    protected NetConfig() {
        instance = this;
    }

    public static NetConfig getInstance() {
        return instance;
    }

    /** Base url, ending with "/". */
    public abstract String url();

    public abstract int appId();

    public abstract String platformId();

    public abstract String channelId();

    /** Put before timestamp, nonce and version in the request signature. */
    public abstract String headerPrefix();

    public abstract String aesKey();

    public abstract String aesIv();

    /** The response code by which the server ends a session. */
    public abstract int loginOutCode();

    public Object version() {
        return AppUtils.getAppVersionName();
    }

    public void initData() {
        // Only token and userId are stored; interimToken, ext, oaid and the other public fields
        // are not restored here.
        MMKV kv = MMKV.mmkvWithID("user");
        token = kv.decodeString("token");
        userId = kv.decodeString("userId");
    }

    public String token() {
        return token;
    }

    public String interimToken() {
        return interimToken;
    }

    public String userId() {
        return userId;
    }

    public String ext() {
        return ext;
    }

    public String oaid() {
        return oaid;
    }

    public String weChatId() {
        return wxAppId;
    }

    public Pair<String, String> umengKey() {
        return umengKey;
    }

    /**
     * Only the token decides: null or "" means logged out, whatever userId holds.
     */
    public boolean isLogin() {
        return token != null && !token.isEmpty();
    }

    /**
     * Memory is updated first, then both keys are written to the store.
     */
    public void setTokenAndUserId(String token, String userId) {
        this.token = token;
        this.userId = userId;
        MMKV kv = MMKV.mmkvWithID("user");
        kv.encode("token", token);
        kv.encode("userId", userId);
    }

    public void setUmengKey(String key, String secret) {
        umengKey = new Pair<>(key, secret);
    }

    /**
     * Clears both fields and both stored keys; interimToken, ext and the other public fields keep
     * their values.
     */
    public void logout() {
        token = null;
        userId = null;
        MMKV kv = MMKV.mmkvWithID("user");
        kv.remove("token");
        kv.remove("userId");
    }
}
