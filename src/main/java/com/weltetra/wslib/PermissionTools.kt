/*
 * Sets up runtime permission requests in two ways. get() returns an XXPermissions builder with the
 * project's interceptor and description attached, and permissionArrays adds XXPermissions
 * permission objects for Android manifest strings to such a builder and returns that same builder.
 * The deprecated permission() uses PermissionUtils instead: below API 33 it rewrites media
 * permissions, it can show Alert dialogs, and it forwards the results to the caller's callback.
 */
package com.weltetra.wslib

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build

import androidx.fragment.app.Fragment

import com.weltetra.wslib.permission.PermissionDescription
import com.weltetra.wslib.permission.PermissionInterceptor
import com.weltetra.wslib.ui.popup.Alert
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.hjq.permissions.XXPermissions
import com.hjq.permissions.permission.PermissionLists

/**
 * The CheckResult lint warning is turned off for the whole object because builder calls such as
 * permission(...) inside permissionArrays discard their return values.
 */
@SuppressLint("CheckResult")
object PermissionTools {
    /**
     * Requests the media-read and write-storage permissions on the current top activity, with the
     * same interceptor and description as get(). The result lambda is empty, so nothing here
     * reacts to the outcome.
     */
    private fun permission() {
        val activity = ActivityUtils.getTopActivity()
        XXPermissions.with(activity)
            .permission(PermissionLists.getReadMediaImagesPermission())
            .permission(PermissionLists.getReadMediaVideoPermission())
            .permission(PermissionLists.getReadMediaAudioPermission())
            .permission(PermissionLists.getReadMediaVisualUserSelectedPermission())
            .permission(PermissionLists.getWriteExternalStoragePermission())
            //拦截器
            .interceptor(PermissionInterceptor())
            //描述信息
            .description(PermissionDescription())
            .request { grantedList, deniedList ->
            }
    }
    /**
     * Non-null strings are matched one by one, and unmatched strings and nulls are skipped without
     * error. For example, [CAMERA, null, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE] adds
     * camera, images, video and visual-user-selected, in that order.
     */
    fun permissionArrays(request: XXPermissions, permissions:Array<String?>): XXPermissions = request.run {
        // sdCard is local to one call and only keeps the two storage strings from both adding
        // their set. An explicit READ_MEDIA_IMAGES or READ_MEDIA_VIDEO entry still adds its
        // permission again.
        var sdCard=false
        permissions.forEach { it?.run {
            when(this){
                android.Manifest.permission.CAMERA-> permission(PermissionLists.getCameraPermission())
                android.Manifest.permission.READ_MEDIA_VIDEO-> permission(PermissionLists.getReadMediaVideoPermission())
                android.Manifest.permission.READ_MEDIA_AUDIO-> permission(PermissionLists.getReadMediaAudioPermission())
                android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED -> permission(PermissionLists.getReadMediaVisualUserSelectedPermission())
                // Either legacy storage string expands to the images, video and
                // visual-user-selected permissions. Audio is not part of this set, and
                // WRITE_EXTERNAL_STORAGE is not added as itself.
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE-> {
                    //读写图片，只添加一次
                    if(!sdCard){
                        permission(PermissionLists.getReadMediaImagesPermission())
                        permission(PermissionLists.getReadMediaVideoPermission())
                        permission(PermissionLists.getReadMediaVisualUserSelectedPermission())
                        sdCard=true
                    }
                }
                android.Manifest.permission.READ_MEDIA_IMAGES-> permission(PermissionLists.getReadMediaImagesPermission())
            }
        } }
        // Inside run, this is request, so the caller gets the same builder back and still has to
        // start the request.
        return this
    }
    /**
     * Each call creates a fresh builder bound to the context, with interceptor and description set
     * but no permissions. The caller adds permissions, for example with permissionArrays, and then
     * calls request.
     */
    fun get(context: Context): XXPermissions {
        return XXPermissions.with(context)
            // 设置权限请求拦截器（局部设置）
            .interceptor(PermissionInterceptor())
            //描述信息
            .description(PermissionDescription())
    }
    fun get(frag: Fragment): XXPermissions {
        return XXPermissions.with(frag)
            // 设置权限请求拦截器（局部设置）
            .interceptor(PermissionInterceptor())
            //描述信息
            .description(PermissionDescription())
    }
    /**
     * The steps run in a fixed order. First the permission list is built. The rationale dialog is
     * attached only when alert is true, and the explain dialog only when explain is non-empty. The
     * callback is always attached last, just before request() starts the flow.
     */
    @Deprecated("优先用xxPermissions封装的")
    fun permission(
        alert: Boolean=false,
        explain: String?=null,
        callback: (allGranted: Boolean,granted: List<String>,
                   deniedForever: List<String>,denied: List<String>,)-> Unit,
        vararg permissions: String) {
        //Android 13权限特殊处理
        val permission = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
            (permissions.contains(android.Manifest.permission.READ_MEDIA_IMAGES) ||
                    permissions.contains(android.Manifest.permission.READ_MEDIA_VIDEO) ||
                    permissions.contains(android.Manifest.permission.READ_MEDIA_AUDIO))) {
            // READ_MEDIA_* permissions only exist from API 33. Below it, the media entries
            // become one STORAGE group at the first one's place, and other entries keep their
            // order: [CAMERA, READ_MEDIA_IMAGES, READ_MEDIA_VIDEO] becomes [CAMERA, STORAGE].
            val list = ArrayList<String>()
            for (index in permissions.indices) {
                if(permissions[index] == android.Manifest.permission.READ_MEDIA_IMAGES ||
                            permissions[index] == android.Manifest.permission.READ_MEDIA_VIDEO ||
                            permissions[index] == android.Manifest.permission.READ_MEDIA_AUDIO){
                    if(!list.contains(PermissionConstants.STORAGE))
                        list.add(PermissionConstants.STORAGE)
                }else{
                    list.add(permissions[index])
                }
            }
            PermissionUtils.permission(*list.toTypedArray())
        } else {
            // On API 33 and above, or when no READ_MEDIA_* entry is present, the strings are
            // passed on unchanged.
            PermissionUtils.permission(*permissions)
        }
        if(alert)
            permission.rationale { _, shouldRequest ->
                val activity=ActivityUtils.getTopActivity()
                // The message is built from the original permissions, not the rewritten list, so
                // below API 33 it still names 媒体存储 rather than 存储.
                Alert.show(activity,
                    "权限提示",
                    "${deniedAlert(*permissions)},为了功能正常使用是否重新获取？",
                    {
                        it.dismissOnBackPressed(false)
                        it.dismissOnTouchOutside(false)
                    }) {
                    // Choice 0 reports a failed result with three empty lists and never calls
                    // shouldRequest, so the request is not resumed. Any other choice asks again.
                    if(it==0){
                        callback.invoke(false,emptyList(), emptyList(), emptyList())
                    }else
                        shouldRequest.again(true)
                }
            }
        if (!explain.isNullOrEmpty())
            permission.explain{ _, _, shouldRequest ->
                val activity=ActivityUtils.getTopActivity()
                Alert.show(activity,
                    "权限提示",
                    explain?:"",
                    {
                        it.dismissOnBackPressed(false)
                        it.dismissOnTouchOutside(false)
                    }) {
                    // Choice 0 tells shouldRequest not to start and reports a failed result with
                    // empty lists. Any other choice lets the request start.
                    if(it==0){
                        shouldRequest.start(false)
                        callback.invoke(false,emptyList(), emptyList(), emptyList())
                    }else
                        shouldRequest.start(true)
                }
            }
        permission.callback { allGranted, granted, deniedForever, denied ->
            callback.invoke(allGranted, granted, deniedForever, denied)
        }.request()
    }
    /**
     * Builds a denial message such as (CAMERA, RECORD_AUDIO) giving "您已拒绝相机、麦克风权限". A separator
     * follows every entry but the last, including entries that match no branch; a separator left
     * before "权限", as when the last entry repeats a media permission, is dropped.
     */
    private fun deniedAlert(vararg permissions: String):String{
        var perText="您已拒绝"
        for(i in permissions.indices){
            when(permissions[i]){
                // Fine, coarse and background location and the LOCATION group all produce the same
                // 位置信息 label.
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                PermissionConstants.LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_BACKGROUND_LOCATION-> perText+="位置信息"
                PermissionConstants.SENSORS,
                android.Manifest.permission.BODY_SENSORS-> perText+="传感器"
                android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_AUDIO,
                android.Manifest.permission.READ_MEDIA_VIDEO-> {
                    //媒体权限只追加一次，重复时不加分隔符
                    if(!perText.contains("媒体存储"))
                        perText+="媒体存储"
                    else
                        continue
                }
                PermissionConstants.CAMERA,
                android.Manifest.permission.CAMERA-> perText+="相机"
                PermissionConstants.MICROPHONE,
                android.Manifest.permission.RECORD_AUDIO-> perText+="麦克风"
                PermissionConstants.STORAGE-> perText+="存储"
                PermissionConstants.SMS-> perText+= "短信"
                PermissionConstants.PHONE-> perText+= "本机电话信息"
                PermissionConstants.CONTACTS-> perText+= "通讯录"
                PermissionConstants.CALENDAR-> perText+= "日历"
            }
            if(i<permissions.size-1)
                perText+="、"
        }
        // Example (READ_MEDIA_IMAGES, CAMERA, READ_MEDIA_VIDEO): the loop leaves 您已拒绝媒体存储、相机、
        // because the repeated media entry reaches continue before its separator check. Removing
        // the trailing 、 gives 您已拒绝媒体存储、相机权限. With no permissions at all, the result is 您已拒绝权限.
        perText=perText.removeSuffix("、")+"权限"
        return perText
    }
}
