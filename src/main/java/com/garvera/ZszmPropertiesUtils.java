/*
 * Gathers device and app facts for callers: a hashed device code, build and ROM strings, the Wi-Fi
 * SSID, the Android ID, the version code and name, SIM presence, and proxy, developer-mode and ADB
 * flags. getDeviceId builds on getMobileAndroidID, and both cache their result in the default
 * SPUtils store, so after a first success later calls read storage instead of the system. Several
 * readers catch exceptions and return an empty string or a default, while getAppMetaValue,
 * hasSimCard and the settings checks have no try block.
 */
package com.garvera;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SPUtils;

import java.math.BigInteger;

public final class ZszmPropertiesUtils {
    private static final String CLASS_NAME = "android.os.SystemProperties";

    // Cached hex SHA-1 of build properties plus the Android ID (or build tags/user as fallback)
    public static String getDeviceId(Context context) {
        // An empty stored string counts as missing, so the code is computed and stored again.
        String deviceFinger = SPUtils.getInstance().getString("deviceCodeSDK", null);
        if (deviceFinger != null && deviceFinger.length() > 0) {
            return deviceFinger;
        }
        // Fields are joined with no separator, so any change to this order changes every newly
        // computed code.
        String buildInfo = "35" + Build.BOARD + Build.BRAND + Build.CPU_ABI + Build.DEVICE + Build.DISPLAY + Build.MODEL + Build.MANUFACTURER + Build.FINGERPRINT;
        String deviceId = "";
        try {
            // getMobileAndroidID catches its own exceptions and returns an empty string, so the
            // tags-plus-user fallback is reached mainly through the emptiness check.
            deviceId = getMobileAndroidID(context);
            if (ObjectUtils.isEmpty(deviceId)) {
                deviceId = Build.TAGS + Build.USER;
            }
        } catch (Exception e) {
            deviceId = Build.TAGS + Build.USER;
        }
        byte[] sha1 = EncryptUtils.encryptSHA1((buildInfo + deviceId).getBytes());
        // Signum 1 makes the digest a positive number, and toString(16) drops leading zero
        // nibbles, so a digest starting 0x0a gives a code starting with "a" and shorter than 40
        // characters.
        String deviceCode = new BigInteger(1, sha1).toString(16).toLowerCase();
        // Stored unconditionally, so the first code is reused even if build fields or the Android
        // ID later change.
        SPUtils.getInstance().put("deviceCodeSDK", deviceCode);
        return deviceCode;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getMobileModel() {
        return Build.MODEL;
    }

    public static String getRomVersion() {
        return getProperty("ro.build.version.incremental", "unknown");
    }

    public static String getProperty(String key, String defaultValue) {
        try {
            // Invokes the static get(key, default) by reflection, where the receiver passed to
            // invoke is ignored; any failure, such as the class or method not being found, yields
            // defaultValue.
            Class<?> clz = Class.forName(CLASS_NAME);
            return (String) clz.getMethod("get", String.class, String.class).invoke(clz, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static String getAppMetaValue(Context cxt, String key) {
        try {
            // Without GET_META_DATA, metaData is not filled in.
            return cxt.getPackageManager().getApplicationInfo(cxt.getPackageName(), PackageManager.GET_META_DATA).metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            // Only a missing package is wrapped; a missing key makes getString return null.
            throw new RuntimeException("缺少meta参数", e);
        }
    }

    public static String getConnectedWifiSSID(Context context) {
        WifiInfo wifiInfo;
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (!wifiManager.isWifiEnabled()) {
                return "";
            }
            wifiInfo = wifiManager.getConnectionInfo();
            String wifiName = null;
            if (Build.VERSION.SDK_INT >= 29) {
                wifiName = wifiInfo.getSSID();
            }
            // SSIDs containing the unknown-SSID placeholder or the text null are mapped to an
            // empty string.
            if (ObjectUtils.isNotEmpty(wifiName)) {
                if (wifiName.contains("<unknown ssid>")) {
                    wifiName = "";
                } else if (wifiName.contains("null")) {
                    wifiName = "";
                }
            }
            return wifiName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getMobileAndroidID(Context context) {
        String androidId;
        try {
            // The cache is read first, so a value found once keeps being returned; an empty system
            // value is returned but not stored, so it is queried again on the next call.
            String cachedAndroidId = SPUtils.getInstance().getString("zszmAndroidId", "");
            if (ObjectUtils.isEmpty(cachedAndroidId)) {
                androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (ObjectUtils.isNotEmpty(androidId)) {
                    SPUtils.getInstance().put("zszmAndroidId", androidId);
                }
            } else {
                androidId = cachedAndroidId;
            }
            return androidId;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean hasSimCard(Context context) {
        return !TextUtils.isEmpty(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperatorName());
    }

    public static String findVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The int versionCode is the fallback; from API 28 getLongVersionCode also carries the
            // major-version high bits.
            long versionCode = packageInfo.versionCode;
            if (Build.VERSION.SDK_INT >= 28) {
                versionCode = packageInfo.getLongVersionCode();
            }
            return Long.toString(versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    public static String findVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isUsingProxy(Context context) {
        // Reads only the JVM HTTP and SOCKS proxy host properties; either one being non-empty
        // gives true.
        String proxyHost = System.getProperty("http.proxyHost");
        String socksProxyHost = System.getProperty("socksProxyHost");
        if (ObjectUtils.isNotEmpty(proxyHost) || ObjectUtils.isNotEmpty(socksProxyHost)) {
            return true;
        }
        return false;
    }

    public static boolean isDeveloperModel(Context context) {
        // A missing setting reads as 0, so the result is true only when the setting exists and is
        // non-zero; isAdbEnabled follows the same rule.
        int devMode = Settings.Secure.getInt(context.getContentResolver(), "development_settings_enabled", 0);
        if (devMode != 0) {
            return true;
        }
        return false;
    }

    public static boolean isAdbEnabled(Context context) {
        int adb = Settings.Secure.getInt(context.getContentResolver(), "adb_enabled", 0);
        if (adb != 0) {
            return true;
        }
        return false;
    }
}
