/*
 * Wraps android.util.Log so that output only appears while the mutable debug flag is true. The
 * flag starts as whether the app is a debug build. Overloads taking an Any use that object's class
 * simple name as the tag.
 */
package com.weltetra.wslib.net

import android.util.Log
import com.blankj.utilcode.util.AppUtils

object Logs {
    var debug = AppUtils.isAppDebug()

    fun printStackTrace(t: Throwable) {
        if (debug) t.printStackTrace()
    }

    fun i(tag: String, text: String) {
        if (debug) Log.i(tag, text)
    }
    fun i(tag: Any, text: String) {
        i(tag.javaClass.simpleName, text)
    }

    fun d(tag: Any, text: String) {
        if (debug) Log.d(tag.javaClass.simpleName, text)
    }
    fun d(tag: String, text: String) {
        if (debug) Log.d(tag, text)
    }

    fun w(tag: String, text: String) {
        if (debug) Log.w(tag, text)
    }
    fun w(tag: Any, text: String) {
        w(tag.javaClass.simpleName, text)
    }

    fun e(tag: String, text: String) {
        if (debug) Log.e(tag, text)
    }
    fun e(tag: Any, text: String) {
        // Unlike every other method here, this one logs regardless of the debug flag.
        Log.e(tag.javaClass.simpleName, text)
    }
}
