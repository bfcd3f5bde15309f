/*
 * Wraps fastjson writing and parsing with null handling. The two writers differ in their failure
 * value: null versus an empty string. The readers return null for empty text but let parse errors
 * reach the caller.
 */
package com.miretor.stl.util.json

import com.alibaba.fastjson.JSON
import java.lang.reflect.Type

/**
 * JSON 转换（fastjson）
 */
object JsonUtils {

    /**
     * Null for null input or when the object can't be written.
     */
    @JvmStatic
    fun <T> toJson(o: T?): String? {
        if (o == null) {
            return null
        }
        return try {
            JSON.toJSONString(o)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Null input and failures give ""; a String is returned as it is.
     */
    @JvmStatic
    fun toJsonString(o: Any?): String {
        if (o == null) {
            return ""
        }
        return try {
            // Passing a String through unchanged keeps it from being written as a quoted JSON
            // string literal.
            if (o is String) o else JSON.toJSONString(o)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Null for empty input; parse errors are thrown to the caller.
     */
    @JvmStatic
    fun <T> fromJson(json: String?, type: Type): T? {
        if (json.isNullOrEmpty()) {
            return null
        }
        return JSON.parseObject<T>(json, type)
    }

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrEmpty()) {
            return null
        }
        return JSON.parseObject(json, clazz)
    }
}
