/*
 * Converts between JSON text and objects with fastjson, logging or swallowing failures instead of
 * throwing them.
 */
package com.miretor.stl.web.dispatch.support

import com.alibaba.fastjson.JSON
import com.miretor.stl.web.WebLogger
import java.lang.reflect.Type

/**
 * 转化工具类
 */
object JsonUtils {

    /**
     * For a Class whose simple name starts with String, the text is returned unparsed through an
     * unchecked cast; other types go to JSON.parseObject.
     */
    fun <T> fromJson(json: String?, type: Type): T? {
        val simpleName = if (type is Class<*>) type.simpleName else ""
        if (isStringType(simpleName)) {
            return try {
                json as? T
            } catch (t: Throwable) {
                WebLogger.instance.logException(t)
                null
            }
        }
        return JSON.parseObject(json, type)
    }

    /**
     * Null and serialization failures both yield an empty string, and a String is returned
     * unchanged.
     */
    fun toJsonString(o: Any?): String {
        if (o == null) {
            return ""
        }

        return try {
            if (o is String) o else JSON.toJSONString(o)
        } catch (e: Exception) {
            ""
        }
    }

    private fun isStringType(simpleName: String): Boolean {
        return simpleName.startsWith("String")
    }
}
