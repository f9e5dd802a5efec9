/*
 * JSON helpers sharing two lazily built Gson instances, one limited to @Expose fields. Lookups
 * answer a default for a null object or absent key, and parse steps through nested objects before
 * handing the last value's text to Gson or back as a string.
 */
package com.weltetra.wslib.net

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.lang.reflect.Type
import org.json.JSONArray
import org.json.JSONObject

/**
 * JSON helpers: Gson for objects, org.json lookups that answer a default instead of throwing.
 * keys walk down nested objects; the value under the last key is what is parsed.
 */
object JUtils {

    private val gson by lazy { Gson() }
    private val exposeGson by lazy { GsonBuilder().excludeFieldsWithoutExposeAnnotation().create() }

    fun GSON(): Gson = gson

    /** Writes only fields marked @Expose (request bodies). */
    fun exposeGson(): Gson = exposeGson

    /**
     * The cast to Type makes the call pick the Type overload instead of calling itself.
     */
    fun <T> parse(json: String?, clazz: Class<T>, vararg keys: String): T? = parse(json, clazz as Type, *keys)

    /** null when json is null, a key is missing or the value does not parse as type. */
    @Suppress("UNCHECKED_CAST")
    fun <T> parse(json: String?, type: Type, vararg keys: String): T? {
        if (json == null) return null
        return try {
            var value: Any = json
            if (keys.isNotEmpty()) {
                var obj = JSONObject(json)
                // A middle key that is missing or not an object throws, and the catch turns that
                // into null; for example, keys "data", "user" step into data and read user.
                for (i in 0 until keys.size - 1) obj = obj.getJSONObject(keys[i])
                value = obj.opt(keys.last())?.takeIf { it != JSONObject.NULL } ?: return null
            }
            // String skips Gson: a nested object comes back as its JSON text, and a number 3 as
            // "3".
            if (type == String::class.java) value.toString() as T else gson.fromJson<T>(value.toString(), type)
        } catch (e: Exception) {
            null
        }
    }

    /** Sets value at the path keys, making the objects on the way. */
    fun puts(json: JSONObject, keys: Array<String>, value: Any?) {
        var obj = json
        // A missing or non-object step is replaced by a new object; keys must not be empty, or
        // keys.last() throws.
        for (i in 0 until keys.size - 1) obj = obj.optJSONObject(keys[i]) ?: JSONObject().also { obj.put(keys[i], it) }
        obj.put(keys.last(), value)
    }

    fun getJStr(json: JSONObject?, key: String): String =
        json?.opt(key)?.takeIf { it != JSONObject.NULL }?.toString() ?: ""

    /** -1 when absent or not a number. */
    fun getJNum(json: JSONObject?, key: String): Int = json?.optInt(key, -1) ?: -1

    fun getJJson(json: JSONObject?, key: String): JSONObject? = json?.optJSONObject(key)

    fun getJJsonArr(json: JSONObject?, key: String): JSONArray? = json?.optJSONArray(key)

    /**
     * Otherwise this would have the same JVM signature as getJStr(JSONObject?, String), so it
     * needs its own JVM name.
     */
    @JvmName("jStr")
    fun JSONObject.getJStr(key: String): String = getJStr(this, key)

    @JvmName("jJson")
    fun JSONObject.getJJson(key: String): JSONObject? = getJJson(this, key)

    @JvmName("jJsonArr")
    fun JSONObject.getJJsonArr(key: String): JSONArray? = getJJsonArr(this, key)

    fun <T> String.getList(type: Type): List<T>? = parse(this, type)

    fun <T> String.getClass(type: Type): T? = parse(this, type)
}
