/*
 * Holds the backend client's process-wide state and builds the fields every request shares. init
 * must run first. It keeps a context, stores the AppProfile and gives the HttpProfile to
 * ZszmHttpWrapper. Each request, here and in CustomerWebService, starts from profileParams, so a
 * device code set later by initDeviceCode shows up in every request built after it. Replies come
 * back through ZszmHttpWrapper.onDataRequest, whose parse lambda turns the decrypted JSON into the
 * listener's type.
 */
package com.garvera;

import android.content.Context;

import com.garvera.common.AppProfile;
import com.garvera.common.HttpProfile;
import com.garvera.zszmHttp.ZszmHttpWrapper;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry point of the backend client: init with the app's and the server's profiles, then the
 * device code, the ad SDK list and the app's remote config.
 */
public class GarveRa {
    private static GarveRa instance;

    private Context context;
    private AppProfile appProfile;

    private GarveRa() {
    }

    public static GarveRa getInstance() {
        if (instance == null) {
            synchronized (GarveRa.class) {
                if (instance == null) {
                    instance = new GarveRa();
                }
            }
        }
        return instance;
    }

    public void init(Context context, AppProfile appProfile, HttpProfile httpProfile) {
        // The application context is kept instead of the caller's, so this singleton never holds
        // on to an Activity.
        this.context = context.getApplicationContext();
        this.appProfile = appProfile;
        ZszmHttpWrapper.getInstance().init(httpProfile);
    }

    public Context getContext() {
        return context;
    }

    public AppProfile getAppProfile() {
        return appProfile;
    }

    public void initDeviceCode(String deviceCode) {
        // Changes the one shared AppProfile, so later requests send the new code. It needs init to
        // have stored a profile first.
        appProfile.setdDeviceCode(deviceCode);
    }

    /**
     * The profile fields that every call sends.
     */
    public Map<String, Object> profileParams() {
        // Each call makes a new map, so callers can add keys without affecting other requests. The
        // key spelled "platefrom" is sent as written.
        Map<String, Object> ps = new HashMap<>();
        ps.put("appUniqueId", appProfile.getAppUniqueId());
        ps.put("platefrom", appProfile.getPlatform());
        ps.put("dDeviceCode", appProfile.getdDeviceCode());
        ps.put("appVersion", appProfile.getAppVersion());
        ps.put("versionCode", appProfile.getVersionCode());
        return ps;
    }

    /**
     * The ad SDKs to start: a List of Maps with adsPlateform, adAppId and (TPO) adsAppKey.
     */
    public void initAdsSDK(GarveRaListener<Object> listener) {
        ZszmHttpWrapper.getInstance().onDataRequest("paydszs/ads/sdk/init", profileParams(), listener,
                json -> ZszmHttpWrapper.GSON.fromJson(json, new TypeToken<List<Map<String, String>>>() {}.getType()));
    }

    /**
     * The app's remote config: appConfigSet (the switches) and customerType, among others.
     */
    public void initData(Map<String, Object> params, GarveRaListener<Map<String, Object>> listener) {
        Map<String, Object> ps = profileParams();
        // Caller entries overwrite profile fields with the same key. For example, params holding
        // "appVersion" replace the profile's value.
        ps.putAll(params);
        ZszmHttpWrapper.getInstance().onDataRequest("paydszs/app/data/init", ps, listener,
                json -> ZszmHttpWrapper.GSON.fromJson(json, new TypeToken<Map<String, Object>>() {}.getType()));
    }
}
