/*
 * Retrofit asks each registered factory for a converter for each method's return type; returning
 * null passes that type on to the next factory.
 */
package com.weltetra.wslib.net

import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Turns responses declared as ResponseWrapper into one through WsResponseConverter; other return
 * types (a download's ResponseBody) are left to Retrofit.
 */
class WsConverterFactory private constructor() : Converter.Factory() {

    companion object {
        fun create(): Converter.Factory = WsConverterFactory()
    }

    /**
     * Only the exact ResponseWrapper class matches; any other type, a subclass included, gets
     * null.
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? =
        if (type == ResponseWrapper::class.java) WsResponseConverter.newInstance() else null
}
