/*
 * Replacement for XXPermissions (com.hjq.permissions): the permissions the code asks for, each with the
 * Android version it exists from (older versions ask for the storage permission that covered it).
 */
package com.hjq.permissions.permission;

import android.Manifest;
import android.os.Build;

import com.hjq.permissions.permission.base.IPermission;

public final class PermissionLists {
    private PermissionLists() {}

    /** name exists from Android fromSdk on; below it the request asks for before (null: nothing). */
    private static IPermission of(String name, int fromSdk, String before) {
        return new IPermission(name, Build.VERSION.SDK_INT >= fromSdk ? name : before);
    }

    public static IPermission getCameraPermission() {
        return of(Manifest.permission.CAMERA, 23, null);
    }

    public static IPermission getRecordAudioPermission() {
        return of(Manifest.permission.RECORD_AUDIO, 23, null);
    }

    public static IPermission getAccessFineLocationPermission() {
        return of(Manifest.permission.ACCESS_FINE_LOCATION, 23, null);
    }

    public static IPermission getAccessCoarseLocationPermission() {
        return of(Manifest.permission.ACCESS_COARSE_LOCATION, 23, null);
    }

    public static IPermission getReadMediaImagesPermission() {
        return of(Manifest.permission.READ_MEDIA_IMAGES, 33, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static IPermission getReadMediaVideoPermission() {
        return of(Manifest.permission.READ_MEDIA_VIDEO, 33, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static IPermission getReadMediaAudioPermission() {
        return of(Manifest.permission.READ_MEDIA_AUDIO, 33, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static IPermission getReadMediaVisualUserSelectedPermission() {
        return of(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, 34, null);
    }

    /** Asked only below Android 11 (scoped storage from 30 on). */
    public static IPermission getWriteExternalStoragePermission() {
        String name = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        return new IPermission(name, Build.VERSION.SDK_INT < 30 ? name : null);
    }
}
