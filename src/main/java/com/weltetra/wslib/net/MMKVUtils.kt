/*
 * Helpers over MMKV: init must run before the other calls, with opens a named store, and put
 * chooses the typed encode overload by the value's runtime type.
 */
package com.weltetra.wslib.net

import android.app.Application
import android.os.Parcelable
import com.tencent.mmkv.MMKV

/**
 * MMKV stores by name. put keeps strings, numbers, booleans and Parcelables as they are and any
 * other value as Gson JSON, which getJson reads back.
 */
object MMKVUtils {

    fun init(app: Application) {
        MMKV.initialize(app)
    }

    fun with(name: String): MMKV = MMKV.mmkvWithID(name)

    fun put(key: String, value: Any) = put(MMKV.defaultMMKV(), key, value)

    fun put(kv: MMKV, key: String, value: Any) {
        // Anything unmatched, such as a Double or a list, is stored as JSON text and must be read
        // back with getJson.
        when (value) {
            is String -> kv.encode(key, value)
            is Int -> kv.encode(key, value)
            is Long -> kv.encode(key, value)
            is Float -> kv.encode(key, value)
            is Boolean -> kv.encode(key, value)
            is Parcelable -> kv.encode(key, value)
            else -> putJson(kv, key, value)
        }
    }

    /**
     * Without its own JVM name this extension would clash with put(MMKV, String, Any).
     */
    @JvmName("putIn")
    fun MMKV.put(key: String, value: Any) = put(this, key, value)

    fun putJson(kv: MMKV, key: String, value: Any) {
        kv.encode(key, JUtils.GSON().toJson(value))
    }

    fun <T> getJson(kv: MMKV, key: String, clazz: Class<T>): T? = JUtils.parse(kv.decodeString(key), clazz)
}
