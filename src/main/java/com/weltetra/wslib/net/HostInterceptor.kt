/*
 * Rewrites every outgoing OkHttp request according to an optional custom "host" header and the
 * shared NetConfig instance. Without that header, requests whose URL contains the configured main
 * URL get signing and token headers. With it, the comma-separated feature list picks a path:
 * "download" just strips the header. A first feature that is a key of HOST_URL moves the request
 * to that base URL. Otherwise requests stay on their host and get the signing headers plus public
 * parameters: in the query for GET and DELETE, and in the form or JSON body for POST and PUT.
 */
package com.weltetra.wslib.net

import androidx.collection.ArrayMap
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import java.io.IOException
import java.util.Locale
import kotlin.random.Random
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject

class HostInterceptor : Interceptor {

    companion object {
        /**
         * Only the first value of this header is read; it is removed before sending on every path
         * that builds from newBuilder.
         */
        const val HOST = "host"//头
        /**
         * Maps a feature name to a base URL string; it is read on each request, and a value that
         * does not parse as an HttpUrl counts as no jump.
         */
        val HOST_URL = ArrayMap<String, String>()
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()//获取请求
        val newBuilder = request.newBuilder()//以该请求为原型，获取新请求的构建器

        // Every request built from newBuilder below carries the versionCode header, including
        // download requests.
        newBuilder.header("versionCode", "${AppUtils.getAppVersionCode()}").method(request.method, request.body)
        //1.host替换
        val hostValues = request.headers(HOST)//获取自定义host头的值

        if (hostValues.isEmpty()) {//如果没有检测到头部host信息
            // With no NetConfig instance the empty string is matched, and every URL contains it,
            // so headers are then added to all requests.
            if (request.url.toString().contains(NetConfig.instance?.url() ?: "")) {//如果是主域名下的请求
                addPublicHeader(newBuilder)
            }
            return chain.proceed(newBuilder.build())//直接继续
        }

        // Example: "user,json" gives ["user", "json"]; "user" is the HOST_URL key, and "json"
        // chooses a JSON body below.
        val features = hostValues[0].split(",")//取host
        // A download request skips signing, public parameters and host rewriting.
        if (features.contains("download")) {//如果是下载专用的，走特殊通道
            newBuilder.removeHeader(HOST)//移除host后，直接返回
            return chain.proceed(newBuilder.build())
        }

        val oldUrl = request.url//获取旧url，
        newBuilder.removeHeader(HOST)//移除头部的自定义host头，
        if (features.isEmpty()) {
            if (oldUrl.pathSegments[0] == "com") {//如果这是com域名旗下的请求
                addPublicHeader(newBuilder)
            }
            return chain.proceed(request)
        }
        // An unknown key and an unparseable URL both leave jumpUrl null, and the request stays on
        // its original host.
        val jumpUrl = if (HOST_URL.containsKey(features[0])) {//如果常量库中包含关键字
            HOST_URL[features[0]].let {
                it?.toHttpUrlOrNull()
            }//取出跳转链接
        } else {
            null
        }

        // Signing headers and tokens go only to the original host, never to a jump target.
        if (jumpUrl == null) {//没有跳转链接时加公共请求头
            addPublicHeader(newBuilder)
        }

        //按请求方式处理
        when (request.method.lowercase(Locale.getDefault()).trim()) {
            "get", "delete" -> {
                newBuilder.url(((jumpUrl ?: oldUrl)).addPublicValue(oldUrl.encodedPath, oldUrl.encodedQuery))//加公用参数,尝试更换链路
                return chain.proceed(newBuilder.build())
            }
            "post", "put" -> {
                //重构url路径
                if (jumpUrl != null) {
                    // The old path and query are kept, and only scheme, host and port come from
                    // jumpUrl; its port is the effective one, such as 443 for https.
                    val newBase = oldUrl.newBuilder()////获取旧的链接
                            .scheme(jumpUrl.scheme)//协议转移
                            .host(jumpUrl.host)//域名、ip转移
                            .port(jumpUrl.port)//端口转移
                    // Example: /com/foo/bar/user/info becomes /user/info on the new host.
                    if (oldUrl.pathSegments[0] == "com") {
                        //如果这是com域名旗下的请求
                        for (i in 0 until 3) {
                            newBase.removePathSegment(0)//去掉前3个进行重构
                        }
                    }
                    newBuilder.url(newBase.build())//尝试更换链路
                }

                var newBody = request.body
                // The body is only enriched when staying on the main domain; a jumped request
                // keeps its body as is.
                if (jumpUrl == null && request.url.toString().contains(NetConfig.instance?.url() ?: "")) {//主域名下的请求加公用参数
                    newBody = if (features.contains("json")) {//以json格式提交
                        newBody?.let { toJsonBody(it) } ?: baseBody()
                    } else {
                        addPublicValue(newBody, !features.contains("json"))
                    }
                }

                // A null body leaves the method and body set at the top unchanged.
                if (newBody != null) {//放Body
                    if (request.method.lowercase(Locale.getDefault()).trim() == "put") {
                        newBuilder.put(newBody)
                    } else {
                        newBuilder.post(newBody)
                    }
                }
            }
        }
        // Methods other than the four above, such as HEAD or PATCH, arrive here with only the
        // header changes.
        return chain.proceed(newBuilder.build())
    }

    private fun addPublicHeader(newBuilder: Request.Builder) {
        val timestamp = TimeUtils.getNowMills()//时间戳
        // nextLong(900000000) gives 0..899999999, so the nonce is always a nine-digit number from
        // 100000000 to 999999999.
        val nonce = "${(Random.Default.nextLong(900000000L) + 100000000L)}"//随机数
        // The sign is the MD5 hex of headerPrefix + timestamp + nonce + version, which ties it to
        // this request's timestamp and nonce.
        newBuilder.addHeader("Content-Type", "application/json")
                .addHeader("timestamp", "$timestamp")
                .addHeader("nonce", nonce)//随机数
                .addHeader("sign", EncryptUtils.encryptMD5ToString("${NetConfig.instance?.headerPrefix() ?: ""}$timestamp$nonce${NetConfig.instance?.version()}"))

        // The regular token wins; the interim token is sent only when the regular one is empty.
        if (!StringUtils.isEmpty(NetConfig.instance?.token())) {
            newBuilder.addHeader("appUserToken", NetConfig.instance?.token() ?: "")
        } else if (!StringUtils.isEmpty(NetConfig.instance?.interimToken())) {
            newBuilder.addHeader("appUserToken", NetConfig.instance?.interimToken() ?: "")
        }
    }

    /**
     * Always prefixes "&", so an empty start gives "&appId=7"; a null value becomes an empty
     * value, as in "&userId=".
     */
    private fun addParams(output: String, key: String, value: String?): String {
        return "$output&$key=${value ?: ""}"
    }

    /**
     * 追加默认的参数给HttpUrl
     */
    private fun HttpUrl.addPublicValue(path: String, oldParams: String?): HttpUrl {
        val prefix = "${scheme}://${host}:${port}$path".trim()

        var joinValue = oldParams ?: ""
        // Unlike the header check, a missing config falls back to "*", so parameters are then
        // added only if the URL contains "*".
        if (prefix.contains(NetConfig.instance?.url() ?: "*")) {//如果是主域名的链接
            joinValue = addParams(joinValue, "appId", NetConfig.instance?.appId()?.toString())
            if (RetrofitUtils.allowPrivacy) {
                joinValue = addParams(joinValue, "deviceCode", DeviceUtils.getUniqueDeviceId())
            }
            joinValue = addParams(joinValue, "plateformId", NetConfig.instance?.platformId())
            joinValue = addParams(joinValue, "channelId", NetConfig.instance?.channelId())
            if (!StringUtils.isEmpty(NetConfig.instance?.userId())) {
                joinValue = addParams(joinValue, "userId", NetConfig.instance?.userId())
            }
        }
        //其他域名的链接，不用加参数
        return "$prefix?$joinValue".toHttpUrl()
    }

    /**
     * 追加默认的公共参数给RequestBody
     */
    private fun addPublicValue(oldBody: RequestBody?, addPublic: Boolean): RequestBody? {
        val builder = FormBody.Builder()
        if (oldBody != null) {
            // Only form bodies get public fields; JSON, multipart and other bodies go through
            // untouched.
            if (oldBody !is FormBody) {
                return oldBody
            }
            for (i in 0 until oldBody.size) {//将原有请求参数取出进行重构
                builder.addEncoded(oldBody.encodedName(i), oldBody.encodedValue(i))
            }
        }
        if (addPublic) {//是否追加公共参数
            builder.addEncoded("appId", "${NetConfig.instance?.appId()}")//应用id
                .also {
                    if (RetrofitUtils.allowPrivacy) {
                        it.addEncoded("deviceCode", DeviceUtils.getUniqueDeviceId())//设备码，唯一标志，必须参数
                    }
                }.addEncoded("plateformId", NetConfig.instance?.platformId() ?: "")//平台id
                .addEncoded("channelId", NetConfig.instance?.channelId() ?: "")//渠道id
                .also {
                    if (!StringUtils.isEmpty(NetConfig.instance?.userId())) {
                        it.addEncoded("userId", NetConfig.instance?.userId() ?: "")//用户id
                    }
                }
        }
        return builder.build()//重置请求
    }

    /**
     * 将非json body 转 json body
     */
    private fun toJsonBody(body: RequestBody): RequestBody? {
        if (body is FormBody) {
            val map = ArrayMap<String, Any?>()
            for (i in 0 until body.size) {
                // Names and values are decoded here; for a repeated name, the last value wins.
                map[body.name(i)] = body.value(i)
            }
            if (!map.containsKey("appId")) {
                map["appId"] = NetConfig.instance?.appId()
            }
            if (RetrofitUtils.allowPrivacy) {
                if (!map.containsKey("deviceCode")) {
                    map["deviceCode"] = DeviceUtils.getUniqueDeviceId()
                }
            }
            if (!map.containsKey("plateformId")) {
                map["plateformId"] = NetConfig.instance?.platformId()
            }
            if (!map.containsKey("channelId")) {
                map["channelId"] = NetConfig.instance?.channelId()
            }
            // userId is set even when the form already had one, unlike the other public keys,
            // which only fill gaps.
            if (!StringUtils.isEmpty(NetConfig.instance?.userId())) {
                map["userId"] = NetConfig.instance?.userId()
            }
            return JsonBody.Builder(map).build()
        } else if (body.contentLength() == 0L) {//为空的情况
            return baseBody()
        } else if (body is JsonBody) {
            // JsonBody does not override contentLength, so an empty JsonBody reaches this check
            // rather than the zero-length one.
            if (StringUtils.isEmpty(body.json)) {
                return baseBody()
            } else {
                // The JSONObject constructor throws JSONException when the text is not a JSON
                // object, for example an array.
                val json = JSONObject(body.json)
                JUtils.puts(json, arrayOf("appId"), NetConfig.instance?.appId())
                if (RetrofitUtils.allowPrivacy) {
                    JUtils.puts(json, arrayOf("deviceCode"), DeviceUtils.getUniqueDeviceId())
                }
                JUtils.puts(json, arrayOf("plateformId"), NetConfig.instance?.platformId())
                JUtils.puts(json, arrayOf("channelId"), NetConfig.instance?.channelId())
                if (!StringUtils.isEmpty(NetConfig.instance?.userId())) {
                    JUtils.puts(json, arrayOf("userId"), NetConfig.instance?.userId())
                }
                return JsonBody.Builder(json.toString()).build()
            }
        } else {
            return body
        }
    }

    /**
     * Builds a JSON body from the public fields alone, used when there is no body or an empty one
     * to merge into.
     */
    private fun baseBody(): JsonBody {
        val arrayMap = ArrayMap<String, Any?>()
        arrayMap["appId"] = NetConfig.instance?.appId()
        if (RetrofitUtils.allowPrivacy) {
            arrayMap["deviceCode"] = DeviceUtils.getUniqueDeviceId()
        }
        arrayMap["plateformId"] = NetConfig.instance?.platformId()
        arrayMap["channelId"] = NetConfig.instance?.channelId()
        if (!StringUtils.isEmpty(NetConfig.instance?.userId())) {
            arrayMap["userId"] = NetConfig.instance?.userId()
        }
        return JsonBody.Builder(arrayMap).build()
    }
}
