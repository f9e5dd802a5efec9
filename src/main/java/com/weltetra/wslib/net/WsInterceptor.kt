/*
 * Logs each HTTP exchange after the request has completed: method, URL, headers, request body and
 * response body, framed by start and end timestamps. Logging happens only when Logs.debug is set
 * and the URL does not contain initVisitLog; either way the same response object is returned. When
 * RetrofitUtils.isEncrypt is set, the data field of the response is decoded with Encrypt.decode
 * before logging, unless it is empty or starts with a brace.
 */
package com.weltetra.wslib.net

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import java.nio.charset.Charset
import java.util.Locale
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import org.json.JSONObject

/**
 * @description 拦截器，打印请求数据
 */
class WsInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        //这个chain里面包含了request和response，所以你要什么都可以从这里拿
        val request: Request = chain.request() //获取请求

        val method = request.method.lowercase(Locale.getDefault()).trim()

        // Taken before proceed, so the start stamp marks when the call began rather than when it
        // finished.
        val startTime = TimeUtils.getNowString()

        val response = chain.proceed(request)

        if (!Logs.debug || request.url.toString().contains("initVisitLog")) return response

        try {
            // The whole body is buffered and a clone of the buffer is read, so logging does not
            // consume the body the caller reads later.
            val source = response.body!!.source()
            source.request(Long.MAX_VALUE)
            val responseString = source.buffer.clone().readString(Charset.forName("UTF-8"))

            Logs.i(
                "Http", "┌----------------------------------------start-${startTime}--------------------------------------------------┐"
            )
            Logs.i("Http", "$method url:${request.url}")
            Logs.i("Http", "header:${request.headers}")
            Logs.i("Http", "body:${getRequestParams(request)}")
            Logs.i(
                "Http", "-------------------------------------------------------------------------------------------------------------------------------"
            )
            if (RetrofitUtils.isEncrypt) {
                JSONObject(responseString).apply {
                    val code = JUtils.getJNum(this, "code")
                    val msg = JUtils.getJStr(this, "msg")
                    val data = JUtils.getJStr(this, "data")
                    Logs.i("Http", "code:$code msg:$msg data:${if (!StringUtils.isEmpty(data) && !data.startsWith("{")) Encrypt.decode(data) else data}")
                }
            } else {
                Logs.i("Http", "data:${responseString}")
            }
            Logs.i(
                "Http", "└----------------------------------------end-${TimeUtils.getNowString()}--------------------------------------------------┘"
            )
        } catch (e: Exception) {
            // Any failure while logging, such as a missing body or a non-JSON response in
            // encrypted mode, becomes a warning, and the response is still returned.
            Logs.w("Http", "$method url:${request.url}")
            Logs.w("Http", e.localizedMessage.toString())
        }

        return response
    }

    /**
     * 获取请求的参数
     * @param request Request
     * @return String
     */
    private fun getRequestParams(request: Request): String {
        val result = StringBuilder()
        try {
            // Multipart bodies list the headers of each part, with "form-data; " stripped and
            // values joined by "--", one part per line, rather than the part contents.
            if (request.body is MultipartBody) {
                result.append("files:\n")
                if ((request.body as MultipartBody?)!!.parts.isEmpty()) {
                    result.append("null")
                } else {
                    (request.body as MultipartBody?)!!.parts.forEach { part ->
                        val params =
                            part.headers?.toMultimap()?.mapValues { entry -> entry.value.joinToString(", ") }?.toMap()
                        params?.values?.map { value -> value.replace("form-data; ", "") }?.joinToString(
                                "--"
                            )?.let { result.append(it) }
                        result.append("\n")
                    }
                }
            } else {
                val body = request.body
                if (body != null) {
                    val buffer = Buffer()
                    body.writeTo(buffer)
                    // Other bodies are written into a fresh Buffer and read back in the charset
                    // the body declares, defaulting to UTF-8; a null body yields an empty string.
                    val charset = body.contentType()?.charset(Charset.forName("UTF-8")) ?: Charset.forName("UTF-8")
                    result.append(buffer.readString(charset))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result.toString()
    }



}
