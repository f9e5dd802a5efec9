/*
 * Holds one server reply (success flag, code, message and the payload text in data) and converts
 * that payload into typed values on demand. parseJson and parse both delegate to parses and assert
 * a non-null result. parses either converts the whole data string, or walks nested JSON objects
 * along a key path and converts the value under the last key. contentHandled gives a one-shot
 * flag, so a reply that is observed repeatedly is acted on once.
 */
package com.weltetra.wslib.net

import com.weltetra.wslib.net.JUtils.getClass
import com.weltetra.wslib.net.JUtils.getJJson
import com.weltetra.wslib.net.JUtils.getJJsonArr
import com.weltetra.wslib.net.JUtils.getJStr
import com.weltetra.wslib.net.JUtils.getList
import org.json.JSONArray
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * 请求返回的实体
 */
class ResponseWrapper {
    var success = false//表示本次请求是否成功
    var code: Int = -1//出错：-1
    var msg: String = ""
    var data: String = ""
    var action: Int = 0//可忽略
    var responseData: String = ""

    constructor()
    constructor(code: Int, msg: String) : this() {
        this.code = code
        this.msg = msg
    }

    private var hasBeenHandled = false
    /**
     * Returns true only on the first call and false on every later call.
     */
    fun contentHandled() = if(!hasBeenHandled) {
        hasBeenHandled = true
        true
    } else false

    fun parseJson(vararg keys : String): JSONObject = parses<JSONObject>(JSONObject::class.java, *keys)!!

    fun <T> parse(clazz: Class<T>, vararg keys : String): T = parses<T>(clazz, *keys)!!

    /**
     * The target is chosen by identity with the raw classes, so any other Type, including a
     * parameterized List type, falls through to getClass.
     */
    fun <T> parses(type: Type, vararg keys : String): T? {
        if (keys.isEmpty()) {
            return when {
                type === String::class.java -> data as T
                type === JSONObject::class.java -> JSONObject(data) as T
                type === JSONArray::class.java -> JSONArray(data) as T
                type === List::class.java -> data.getList<Any>(type) as T
                else -> data.getClass<Any>(type) as T
            }
        }

        // For keys ("a", "b", "c"), a and b are walked as nested objects and c is read from the
        // innermost one; the !! throws if getJJson yields null for any step.
        var json = JSONObject(data)
        if (keys.size > 1) {
            for (i in 0..keys.size - 2) {
                json = json.getJJson(keys[i])!!
            }
        }
        // Same dispatch as the no-key case, but applied to the value under the last key; List and
        // other classes are read as a string first and then converted.
        return when {
            type === String::class.java -> json.getJStr(keys[keys.size - 1]) as T
            type === JSONObject::class.java -> json.getJJson(keys[keys.size - 1]) as T
            type === JSONArray::class.java -> json.getJJsonArr(keys[keys.size - 1]) as T
            type === List::class.java -> json.getJStr(keys[keys.size - 1]).getList<Any>(type) as T
            else -> json.getJStr(keys[keys.size - 1]).getClass<Any>(type) as T
        }
    }
}
