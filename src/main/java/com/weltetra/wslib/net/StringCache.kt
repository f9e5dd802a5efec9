/*
 * Caches string values under keys in an in-memory map and in the persistent "url_cache" MMKV
 * store, with an optional expiry timestamp kept beside each persisted key. put chooses from its
 * time argument where a value goes. Both get variants check memory first, then the stored expiry,
 * then the persisted string, and parse what they find with JUtils.parse into the requested type.
 */
package com.weltetra.wslib.net

import androidx.collection.ArrayMap
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import java.lang.reflect.Type

/**
 * @description 存放String的缓存
 */
object StringCache {
    /**
     * Sentinel time values for put: LIVE keeps the value only in memory, and LIVEORFOREVER keeps
     * it in memory and also persists it with no expiry.
     */
    const val LIVE: Long = -2L
    const val LIVEORFOREVER: Long = -3L
    /**
     * Durations in milliseconds that put adds to the current time; HOUR is 3_600_000.
     */
    const val HOUR: Long = 1000 * 60 * 60
    const val DAY: Long = 24 * HOUR

    /**
     * In-memory copies are always strings, because non-String values are converted with
     * JUtils.GSON().toJson before insertion.
     */
    private val cache = ArrayMap<String, String>()

    /**
     * @param time [LIVE]只放内存; [LIVEORFOREVER]优先放内存
     */
    fun put(key: String, value: Any, time: Long = -1) {
        if (time == LIVE) {
            cache[key] = value as? String ?: JUtils.GSON().toJson(value)
            return
        }
        if (time == LIVEORFOREVER) {
            cache[key] = value as? String ?: JUtils.GSON().toJson(value)
        } else {
            // Any other time drops a memory copy, so later reads fall through to the persisted
            // value and its expiry check.
            cache.remove(key)
        }
        if (value is String) {
            MMKVUtils.put(MMKVUtils.with("url_cache"), key, value)
        } else {
            MMKVUtils.putJson(MMKVUtils.with("url_cache"), key, value)
        }
        // The expiry is stored as an absolute timestamp under "<key>_time". For example, DAY
        // stores now + 86_400_000 ms. A time of 0 or less, such as the default -1, clears any
        // earlier expiry.
        if (time > 0) {
            MMKVUtils.put(
                MMKVUtils.with("url_cache"),
                "${key}_time",
                TimeUtils.getNowMills() + time,
            )
        } else {
            MMKVUtils.with("url_cache").remove("${key}_time")
        }
    }

    fun <T> get(key: String, type: Type, data: (isCache: Boolean, data: T?) -> Unit) {
        try {
            // A memory hit reports isCache=true and returns; otherwise the persisted value is read
            // and reported.
            if (cache.containsKey(key)) {
                return data(true, cache[key]?.let { JUtils.parse<T>(it, type) })
            }
            // A memory hit never reaches this check, so in-memory entries do not expire. -1 means
            // no expiry is stored; with a stored expiry of 1000 and a current time of 1500, the
            // value is removed and data(false, null) is reported.
            val time = MMKVUtils.with("url_cache").getLong("${key}_time", -1)
            if (time != -1L) {
                if (time < TimeUtils.getNowMills()) {
                    MMKVUtils.with("url_cache").remove(key)
                    data(false, null)
                    return
                }
            }
            val decodeString = MMKVUtils.with("url_cache").decodeString(key)
            var value: T? = null
            if (!StringUtils.isEmpty(decodeString)) {
                value = JUtils.parse<T>(decodeString!!, type)
            }
            data(false, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    inline fun <reified T> get(key: String): T? {
        return get(key, T::class.java)
    }

    /**
     * Synchronous form of the callback get with the same lookup order; it returns null instead of
     * reporting, including when parsing throws.
     */
    operator fun <T> get(key: String, type: Type): T? {
        try {
            if (cache.containsKey(key)) {
                return cache[key]?.let { JUtils.parse<T>(it, type) }
            }
            val time = MMKVUtils.with("url_cache").getLong("${key}_time", -1)
            if (time != -1L) {
                if (time < TimeUtils.getNowMills()) {
                    MMKVUtils.with("url_cache").remove(key)
                    return null
                }
            }
            val decodeString = MMKVUtils.with("url_cache").decodeString(key)
            if (StringUtils.isEmpty(decodeString)) return null
            return JUtils.parse<T>(decodeString!!, type)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
