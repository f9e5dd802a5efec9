/*
 * Collects app-wide helpers for WeChat setup, edge-to-edge bottom insets, a one-second countdown,
 * agreement pages, version checks, file sharing and opening, store links and size formatting. Most
 * agreement and version helpers go through getAppInfo, which serves a JSON string from StringCache
 * unless a reload is forced. Only a successful network load writes the caches and pushes the
 * WeChat, "txAppId" and Umeng values into NetConfig.instance. The file helpers build content URIs
 * under the authority package name plus ".fileprovider", so that provider must be declared for
 * sharing and opening to work.
 */
package com.weltetra.wslib

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.view.View
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.weltetra.wslib.net.JUtils
import com.weltetra.wslib.net.MMKVUtils
import com.weltetra.wslib.net.NetConfig
import com.weltetra.wslib.net.RetrofitUtils
import com.weltetra.wslib.net.StringCache
import com.weltetra.wslib.net.api.Api
import com.weltetra.wslib.net.get
import com.weltetra.wslib.ui.AgentwebAct
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.hjq.toast.Toaster
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import org.json.JSONObject

object WSUtils {

    /// 微信Api
    fun createWXApi(context: Context): IWXAPI {
        // The id is null when NetConfig.instance is null; the same lookup is repeated for
        // registerApp.
        val weChatId = NetConfig.instance?.weChatId()
        val api = WXAPIFactory.createWXAPI(context, weChatId, true)
        api.registerApp(NetConfig.instance?.weChatId())
        // The toast is only a hint; the API object is returned whether or not WeChat is installed.
        if (!api.isWXAppInstalled) {
            ToastUtils.showShort("未检测到微信应用，请安装微信后再试~")
        }
        return api
    }

    /// 底部留白
    fun applyNavigationBarPadding(activity: Activity) {
        // API 35 uses the compat listener, which adds the system bar inset to the existing
        // padding; lower levels use the platform listener, which sets the whole padding.
        if (Build.VERSION.SDK_INT >= 35) {
            // Android 15+ 强制启用边到边
            val rootView = activity.window.decorView.findViewById<View>(android.R.id.content)
            rootView?.let {
                applyNavigationBarInsets(it)
            }
        } else {
            // Android 15 以下手动设置底部 Padding

            val rootView = activity.window.decorView.findViewById<View>(android.R.id.content)
            rootView?.setOnApplyWindowInsetsListener { view, insets ->
                view.setPadding(0, 0, 0, insets.systemWindowInsetBottom)
                // The insets are consumed here, so child views do not receive them.
                insets.consumeSystemWindowInsets()
            }
        }
    }

    fun applyNavigationBarInsets(view: View) {
        // The padding is captured once, so repeated inset dispatches do not stack: with 16 px of
        // padding and a 48 px bar, the result is always 64, never 112.
        val bottomPadding = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { v: View, insets: WindowInsetsCompat ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(bottom = bottomPadding + systemBars.bottom)
            // The insets are returned unconsumed, so children still see them.
            insets
        }
    }

    /// 定时器
    fun interval(count: Long, codeListener: ((Boolean, Long) -> Unit)): Disposable {
        // The first tick fires at once, and take(count + 1) emits 0..count. With count 3, the
        // listener gets (false,3), (false,2), (false,1), (false,0) and then (true,0). Ticks run on
        // a background scheduler and are delivered on the main thread. The caller must dispose the
        // result to stop early.
        return Observable.interval(0, 1, TimeUnit.SECONDS)
            .take(count + 1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                codeListener.invoke(false, count - it)
                if (it >= count) {
                    codeListener.invoke(true, 0)
                }
            }
    }

    /**
     * 0 opens the privacy page, 1 the user page and 2 the member service page; any other value
     * opens the third-party SDK list.
     */
    fun toWeb(type: Int) {
        when (type) {
            0 -> {
                getPrivacyUrl { url ->
                    if (url != null) {
                        AgentwebAct.start("隐私协议", url)
                    } else {
                        Toaster.show("隐私协议未获取到~")
                    }
                }
            }

            1 -> {
                getUserUrl { url ->
                    if (url != null) {
                        AgentwebAct.start("用户协议", url)
                    } else {
                        Toaster.show("用户协议未获取到~")
                    }
                }
            }

            2 -> {
                getMemberServiceUrl { url ->
                    if (url != null) {
                        AgentwebAct.start("会员服务协议", url)
                    } else {
                        Toaster.show("会员服务协议未获取到~")
                    }
                }
            }

            else -> {
                getSdkUrl { url ->
                    if (url != null) {
                        AgentwebAct.start("第三方SDK收集个人信息列表", url)
                    } else {
                        Toaster.show("链接未获取到~")
                    }
                }
            }
        }
    }

    /**
     * With isLoad false and a cached string, the listener is answered from the cache, and a parse
     * failure yields null. Otherwise the app info is fetched from the network. On failure the
     * listener gets the cached string if there is one, else null.
     */
    fun getAppInfo(
        isLoad: Boolean = false, infoListener: ((JSONObject?) -> Unit)
    ) {
        val key = "appInfo"
        val info: String? = StringCache[key, String::class.java]
        if (!isLoad && info != null) {
            try {
                val json = JSONObject(info)
                infoListener.invoke(json)
            } catch (e: Exception) {
                infoListener.invoke(null)
            }
        } else {
            RetrofitUtils.api(Api::class.java)
                .appInfo().get<String>(error = {
                    infoListener.invoke(
                        if (info != null) JSONObject(info) else null
                    )
                }) {
                    // Only a successful load refreshes both the in-memory cache and MMKV and
                    // updates NetConfig; missing fields become empty strings.
                    StringCache.put(key, it)
                    MMKVUtils.put(key, it)
                    NetConfig.instance?.wxAppId = JUtils.parse<String>(
                        it,
                        String::class.java,
                        "wxAppId"
                    ) ?: ""
                    NetConfig.instance?.onKeyId = JUtils.parse<String>(
                        it,
                        String::class.java,
                        "txAppId"
                    ) ?: ""
                    NetConfig.instance?.setUmengKey(
                        JUtils.parse<String>(
                            it,
                            String::class.java,
                            "umengKey"
                        ) ?: "",
                        JUtils.parse(
                            it,
                            String::class.java,
                            "umengSecretKey"
                        ) ?: ""
                    )
                    infoListener.invoke(JSONObject(it))
                }
        }
    }

    /**
     * 用户协议
     */
    fun getUserUrl(userUrl: (String?) -> Unit) {
        // isLoad is false, so the network is hit only while StringCache has no "appInfo" entry.
        WSUtils.getAppInfo(isLoad = false) {
            if (it != null) {
                userUrl.invoke(JUtils.getJStr(it, "userUrl"))
            } else {
                userUrl.invoke(null)
            }
        }
    }

    /**
     * 隐私协议
     */
    fun getPrivacyUrl(privacyUrl: (String?) -> Unit) {
        WSUtils.getAppInfo(isLoad = false) {
            if (it != null) {
                privacyUrl.invoke(JUtils.getJStr(it, "privacyUrl"))
            } else {
                privacyUrl.invoke(null)
            }
        }
    }

    /**
     * 第三方SDK
     */
    fun getSdkUrl(sdkUrl: (String?) -> Unit) {
        WSUtils.getAppInfo(isLoad = false) {
            if (it != null) {
                sdkUrl.invoke(JUtils.getJStr(it, "sdkUrl"))
            } else {
                sdkUrl.invoke(null)
            }
        }
    }

    /**
     * 会员服务协议
     */
    fun getMemberServiceUrl(memberServiceUrl: (String?) -> Unit) {
        WSUtils.getAppInfo(isLoad = false) {
            if (it != null) {
                memberServiceUrl.invoke(JUtils.getJStr(it, "memberServiceUrl"))
            } else {
                memberServiceUrl.invoke(null)
            }
        }
    }

    /**
     * 版本检测
     */
    fun checkVersion(versionListener: ((Boolean, String?, Boolean) -> Unit)) {
        // The listener is not invoked when app info is unavailable.
        WSUtils.getAppInfo(isLoad = false) {
            if (it != null) {
                val appVersion = JUtils.getJStr(it, "appVersion")
                val updatePolicy = JUtils.getJNum(it, "updatePolicy")
                // This is a plain string inequality, so any server version that differs from the
                // installed name, lower ones included, reports true. The third argument is true
                // only when "updatePolicy" equals 1.
                if (appVersion != AppUtils.getAppVersionName()) {
                    versionListener.invoke(true, appVersion, updatePolicy == 1)
                } else {
                    versionListener.invoke(false, appVersion, updatePolicy == 1)
                }
            }
        }
    }


    /**
     * 打开文件夹
     */
    fun openFolder(absolutePath: String) {
        // The shared-storage prefix is stripped and the slashes are encoded, so
        // "/storage/emulated/0/Download" becomes "%2fDownload". Other paths are encoded whole.
        val path = if (absolutePath.startsWith("/storage/emulated/0")) {
            absolutePath.substring("/storage/emulated/0".length).replace(
                "/", "%2f"
            )
        } else {
            absolutePath.replace("/", "%2f")
        }
        val selectedUri =
            Uri.parse("content://com.android.externalstorage.documents/document/primary:$path")
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        // This is the documents provider's initial-URI extra, which asks the picker to start in
        // that folder.
        intent.putExtra("android.provider.extra.INITIAL_URI", selectedUri)
        ActivityUtils.startActivity(intent)
    }

    /**
     * 分享文件
     */
    fun share(
        context: Context, file: File, packageName: String? = null
    ) {
        val uri = getFileUri(context, file)
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        val fileName = FileUtils.getFileName(file)
        intent.type = getMimeType(fileName)
        // NEW_TASK lets a non-Activity context start the chooser.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        // A non-null package limits the share to that app; if that app cannot handle the intent,
        // the user sees the failure toast.
        if (packageName != null) {
            intent.setPackage(packageName)
        }
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            ToastUtils.showShort("分享失败")
        }
    }

    private fun getMimeType(fileName: String): String {
        if (fileName.endsWith(".pdf")) {
            return "application/pdf"
        }
        if (fileName.endsWith(".ppt") || fileName.endsWith(".pptx")) {
            return "application/vnd.ms-powerpoint"
        }
        if (fileName.endsWith(".doc") || fileName.endsWith(".docx")) {
            return "application/msword"
        }
        if (fileName.endsWith(".xls") || fileName.endsWith(".xlsx")) {
            return "application/vnd.ms-excel"
        }
        if (fileName.endsWith(".jpg") || fileName.endsWith(".jpeg")) {
            return "image/jpeg"
        }
        if (fileName.endsWith(".png")) {
            return "image/png"
        }
        return "*/*"
    }

    /**
     * 获取文件的uri对象
     */
    fun getFileUri(context: Context, file: File): Uri {
        val authority = context.packageName + ".fileprovider"
        // getUriForFile throws IllegalArgumentException for files outside the provider's
        // configured paths.
        return FileProvider.getUriForFile(context, authority, file)
    }

    /**
     * 打开应用市场
     */
    fun openMarket() {
        val packageName = Utils.getApp().packageName
        val googleMarketUri = Uri.parse("market://details?id=$packageName")
        val googleMarketIntent = Intent(Intent.ACTION_VIEW, googleMarketUri)

        // The market: scheme is tried first; if nothing handles it, the same intent is reused with
        // a web store page. If that also fails to resolve, nothing is shown.
        if (googleMarketIntent.resolveActivity(Utils.getApp().packageManager) != null) {
            ActivityUtils.startActivity(googleMarketIntent)
        } else {
            val qqAppUri =
                Uri.parse("https://android.myapp.com/myapp/detail.htm?apkName=$packageName")
            googleMarketIntent.data = qqAppUri
            if (googleMarketIntent.resolveActivity(Utils.getApp().packageManager) != null) {
                ActivityUtils.startActivity(googleMarketIntent)
            }
        }
    }

    /**
     * 打开文件
     */
    fun openFile(path: String) {
        try {
            val file = File(path)
            if (file.exists()) {
                val uri = FileProvider.getUriForFile(
                    Utils.getApp(), AppUtils.getAppInfo()?.packageName + ".fileprovider", file
                )
                val intent = Intent(Intent.ACTION_VIEW)
                // The read grant lets the viewer app open the provider URI.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                // The MIME type comes from the content resolver, which asks FileProvider to infer
                // it from the extension.
                intent.setDataAndType(uri, Utils.getApp().contentResolver.getType(uri))
                if (intent.resolveActivityInfo(Utils.getApp().packageManager, 0) != null) {
                    ActivityUtils.startActivity(intent)
                } else {
                    // Without a matching viewer, the public Downloads folder is opened as a
                    // fallback.
                    val downloadDir =
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                            .absolutePath
                    WSUtils.openFolder(downloadDir)
                }
            } else {
                Toaster.show("文件不存在~")
            }
        } catch (e: Exception) {
            // Any failure, such as a file outside the provider paths, also falls back to the
            // Downloads folder.
            val downloadDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
            WSUtils.openFolder(downloadDir)
        }
    }

    /**
     * 文件大小
     */
    fun getFormatSize(size: Double): String {
        // Each step divides by 1024 and returns at the first unit below 1. 500.0 gives
        // "500.0Byte", and 1536.0 gives kiloByte 1.5, which prints as "1.50KB". Anything from 1024
        // GB upward is shown in TB.
        val kiloByte = size / 1024
        if (kiloByte < 1) {
            return size.toString() + "Byte"
        }
        val megaByte = kiloByte / 1024
        if (megaByte < 1) {
            // Building the BigDecimal from the string form keeps the short decimal value before
            // rounding half-up to two places.
            return BigDecimal(kiloByte.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "KB"
        }
        val gigaByte = megaByte / 1024
        if (gigaByte < 1) {
            return BigDecimal(megaByte.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "MB"
        }
        val teraBytes = gigaByte / 1024
        if (teraBytes < 1) {
            return BigDecimal(gigaByte.toString()).setScale(2, BigDecimal.ROUND_HALF_UP)
                .toPlainString() + "GB"
        }
        return BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP)
            .toPlainString() + "TB"
    }

    /**
     * A nullable Intent factory for callers to assign; it stays null until set, and nothing in
     * this object reads it.
     */
    var crashIntent: (() -> Intent)? = null
}
