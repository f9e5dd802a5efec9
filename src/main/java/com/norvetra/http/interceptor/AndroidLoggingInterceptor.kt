/*
 * Builds a LoggingInterceptor for Android that logs both requests and responses under
 * caller-chosen tags.
 */
package com.norvetra.http.interceptor

import cn.netdiscovery.http.interceptor.LoggingInterceptor

object AndroidLoggingInterceptor {

    @JvmStatic
    @JvmOverloads
    fun build(
        isDebug: Boolean = true,
        hideVerticalLine: Boolean = false,
        requestTag: String = "Request",
        responseTag: String = "Response"
    ): LoggingInterceptor {
        // Runs before any builder is created, on every call.
        init()
        // The two chains are identical except for hideVerticalLine().
        return if (hideVerticalLine) {
            LoggingInterceptor.Builder()
                .loggable(isDebug)
                .androidPlatform()
                .request()
                .requestTag(requestTag)
                .response()
                .responseTag(responseTag)
                .hideVerticalLine()
                .build()
        } else {
            LoggingInterceptor.Builder()
                .loggable(isDebug)
                .androidPlatform()
                .request()
                .requestTag(requestTag)
                .response()
                .responseTag(responseTag)
                .build()
        }
    }
}
