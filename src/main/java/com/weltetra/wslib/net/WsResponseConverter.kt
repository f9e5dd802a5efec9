/*
 * Converts a raw Retrofit response body into a ResponseWrapper by reading the code, msg and data
 * fields of the JSON envelope, and marks success when code is 0 or 200. newInstance hands out one
 * shared converter.
 */
package com.weltetra.wslib.net

import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter

internal class WsResponseConverter : Converter<ResponseBody, ResponseWrapper> {

    companion object {
        /**
         * Optional hook called with the raw text and the filled wrapper after every conversion.
         */
        var responseConverterHandle: ((String, ResponseWrapper) -> Unit)? = null
        var instance: WsResponseConverter? = null
        fun newInstance(): WsResponseConverter {
            if (instance == null) {
                instance = WsResponseConverter()
            }
            return instance!!
        }
    }

    override fun convert(value: ResponseBody): ResponseWrapper {
        val responseWrapper = ResponseWrapper()
        val responseString = value.string()
        responseWrapper.responseData = responseString
        JSONObject(responseString).apply {
            responseWrapper.code = JUtils.getJNum(this, "code")
            responseWrapper.msg = JUtils.getJStr(this, "msg")
            responseWrapper.data = JUtils.getJJson(this, "data")?.toString() ?: ""
            responseWrapper.success = responseWrapper.code == 0 || responseWrapper.code == 200
            // A data value with no brace, including an empty one, is treated as ciphertext and
            // decrypted with the NetConfig key and IV. If decryption throws, the data already set
            // is kept and a warning is logged.
            if (!responseWrapper.data.contains("{")) {
                try {
                    responseWrapper.data = Encrypt.decrypt(
                        JUtils.getJStr(this, "data"),
                        NetConfig.instance?.aesKey() ?: "",
                        NetConfig.instance?.aesIv() ?: ""
                    )
                } catch (e: java.lang.Exception) {
                    Logs.w("Http", "decrypt err:${e.message}")
                }
            }
        }
        responseConverterHandle?.invoke(responseString, responseWrapper)
        return responseWrapper
    }


}
