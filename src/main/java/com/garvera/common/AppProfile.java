/*
 * Request identity that is fixed except for the device code. Each getter feeds one key of
 * GarveRa.profileParams, and setdDeviceCode changes the single shared instance.
 */
package com.garvera.common;

/**
 * Who is asking: the app, its channel, the device and the version, sent with every backend call.
 * The device code is filled in later by GarveRa.initDeviceCode.
 */
public class AppProfile {
    private final String appUniqueId;
    private final String platform;
    /**
     * This is the only mutable field. enterAppMainViewActive sends its own dDeviceCode value in
     * place of this one for that call.
     */
    private String dDeviceCode;
    private final String appVersion;
    private final String versionCode;

    public AppProfile(String appUniqueId, String platform, String dDeviceCode, String appVersion, String versionCode) {
        this.appUniqueId = appUniqueId;
        this.platform = platform;
        this.dDeviceCode = dDeviceCode;
        this.appVersion = appVersion;
        this.versionCode = versionCode;
    }

    public String getAppUniqueId() {
        return appUniqueId;
    }

    public String getPlatform() {
        return platform;
    }

    public String getdDeviceCode() {
        return dDeviceCode;
    }

    public void setdDeviceCode(String dDeviceCode) {
        this.dDeviceCode = dDeviceCode;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getVersionCode() {
        return versionCode;
    }
}
