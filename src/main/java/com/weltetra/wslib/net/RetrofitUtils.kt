/*
 * Builds the app's Retrofit and OkHttp stack and its JSON request bodies. api creates service
 * proxies from one lazily built Retrofit, whose base URL is read from NetConfig on first use and
 * whose client comes from okHttp. okHttp installs the host and Ws interceptors, custom SSL
 * settings and connection retry. It forces direct connections outside debug builds, logs full
 * bodies in debug builds, and then lets a caller adjust the builder. json adds shared
 * identification fields to a map or JSONObject before jsonBody serializes it.
 */
package com.weltetra.wslib.net

import android.text.TextUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.StringUtils
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.net.URLDecoder
import java.util.Collections
import javax.net.ssl.X509TrustManager

/**
 * Retrofit
 */
object RetrofitUtils {

    /**
     * 是否加密
     */
    var isEncrypt = true

    //存本地
    var allowPrivacy: Boolean = SPUtils.getInstance().getBoolean("DoPreTask", false)

    var allowAccessToTheAgent = false

    /**
     * Evaluated once, so later changes to the NetConfig URL do not reach services created through
     * api.
     */
    private val defRetrofit: Retrofit by lazy {
        retrofit(NetConfig.getInstance()?.url() ?: "", okHttp())
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> api(service: Class<T>): T {
        return defRetrofit.create(service)
    }

    /**
     * Retrofit 创建
     */
    fun retrofit(url: String, client: OkHttpClient): Retrofit {
        // Retrofit asks call adapter factories in the order they were added, so the RxJava3
        // factory is tried before the coroutine one; every body goes through WsConverterFactory.
        return Retrofit.Builder().client(client).baseUrl(url)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(WsConverterFactory.create())
            .addCallAdapterFactory(CoroutineCallAdapterFactory()).build()
    }

    /**
     * Returns true only when http.proxyHost is non-empty and http.proxyPort is set; a missing port
     * defaults to -1, meaning no proxy, and a non-numeric port makes toInt throw.
     */
    private fun checkWifiProxy(): Boolean {
        val ip = System.getProperty("http.proxyHost")
        val portStr =
            System.getProperty("http.proxyPort") ?: "-1" //默认值为-1（端口为-1说明没有使用代理）
        val port = portStr.toInt()
        return !TextUtils.isEmpty(ip) && port != -1
    }

    /**
     * 动态获取OkHttpClient
     */
    fun okHttp(okhttpListener: ((OkHttpClient.Builder) -> Unit)? = null): OkHttpClient {
        val builder = OkHttpClient.Builder().hostnameVerifier(SSLSocketClient.getHostnameVerifier())
            .addInterceptor(HostInterceptor()).addInterceptor(WsInterceptor())
            .sslSocketFactory(
                SSLSocketClient.getSSLSocketFactory(),
                SSLSocketClient.getTrustManager()[0] as X509TrustManager
            ).retryOnConnectionFailure(true)
        //以下禁用代理
        if (!Logs.debug) {
            // Setting both proxy and proxySelector keeps out both explicit and system proxies;
            // select always answers NO_PROXY, so every request connects directly.
            builder.proxy(Proxy.NO_PROXY)
                .proxySelector(object : ProxySelector() {
                    override fun select(uri: URI?): List<Proxy> {
                        return Collections.singletonList(Proxy.NO_PROXY)
                    }

                    override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
                })
        }
        if (Logs.debug) {
            // Each log line is URL-decoded for readability; a line with malformed percent escapes
            // makes decode throw, and it is then logged raw with the error message.
            builder.addInterceptor(HttpLoggingInterceptor {
                try {
                    Logs.d("Http", URLDecoder.decode(it, "utf-8"))
                } catch (e: Exception) {
                    Logs.e("Http", e.message + " " + it)
                }
            }.apply { level = HttpLoggingInterceptor.Level.BODY })
        }

        // Runs after all defaults, so the caller's changes can add to or override them before
        // build.
        okhttpListener?.invoke(builder)
        return builder.build()
    }

    /**
     * Maps are copied, so the caller's map is left unchanged; a JSONObject is changed in place, so
     * the caller's object gains the fields; any other element is serialized as is. For example,
     * mapOf("page" to 1) is sent as page, appId, deviceCode, plateformId and channelId, plus
     * userId when it is set.
     */
    fun json(element: Any): RequestBody {
        if (element is Map<*, *>) {
            // A copy, so a read-only map takes the public fields too.
            val map = LinkedHashMap(element as Map<String, Any>)
            map["appId"] = NetConfig.getInstance()?.appId() as Any
            map["deviceCode"] = DeviceUtils.getUniqueDeviceId() as Any
            map["plateformId"] = NetConfig.getInstance()?.platformId() as Any
            map["channelId"] = NetConfig.getInstance()?.channelId() as Any
            // userId is added only when it is non-empty, so requests without a user omit the key
            // entirely.
            if (!StringUtils.isEmpty(NetConfig.getInstance()?.userId())) {
                map["userId"] = NetConfig.getInstance()?.userId() as Any
            }
            return jsonBody(map)
        } else if (element is JSONObject) {
            element.put("appId", NetConfig.getInstance()?.appId())
            element.put("deviceCode", DeviceUtils.getUniqueDeviceId())
            element.put("plateformId", NetConfig.getInstance()?.platformId())
            element.put("channelId", NetConfig.getInstance()?.channelId())
            if (!StringUtils.isEmpty(NetConfig.getInstance()?.userId())) {
                element.put("userId", NetConfig.getInstance()?.userId())
            }
        }
        // Reached by a JSONObject after it has been updated in place, and by any other element
        // unchanged.
        return jsonBody(element)
    }

    // A JSONObject goes as its own text; Gson would write none of its entries.
    fun jsonBody(element: Any): RequestBody = (if (element is JSONObject) element.toString() else JUtils.exposeGson().toJson(element))
        .toRequestBody("application/json; charset=utf-8".toMediaType())

}
