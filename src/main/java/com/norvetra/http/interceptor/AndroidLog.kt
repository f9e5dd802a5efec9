/*
 * Registers one logger with LoggingInterceptor that writes each line to android Log at info level,
 * under the tag it is given; it must run before any lines are logged.
 */
package com.norvetra.http.interceptor

import android.util.Log
import cn.netdiscovery.http.interceptor.LoggingInterceptor

/**
 * Sends the lines of the interceptors built for the Android platform to android.util.Log.
 */
fun init() {
    LoggingInterceptor.setAndroidLogger { tag, line -> Log.i(tag, line) }
}
