/*
 * A string-keyed ArrayMap with chainable add methods and typed getters that fall back to a
 * default. getString converts any present value with toString, and getBoolean and getInt parse
 * that string.
 */
package com.bralavia.component.util

import android.annotation.SuppressLint
import androidx.annotation.Keep
import androidx.collection.ArrayMap

@Keep
open class MapUtil : ArrayMap<String, Any?>() {

    fun add(key: String, value: Any?): MapUtil {
        put(key, value)
        return this
    }

    fun addAll(map: Map<String, Any?>): MapUtil {
        putAll(map)
        return this
    }

    @SuppressLint("NewApi")
    override fun getOrDefault(key: String?, defaultValue: Any?): Any? {
        return super.getOrDefault(key, defaultValue)
    }

    @SuppressWarnings("unchecked")
    fun <T : Any> getObject(key: String?): T? {
        // The cast is unchecked, so a wrong T only surfaces where the caller uses the result.
        return if (containsKey(key)) get(key) as T? else null
    }

    @JvmOverloads
    fun getString(key: String, defaultValue: String = ""): String {
        // A key that is present with a null value gives "null", not defaultValue.
        return if (containsKey(key)) get(key).toString() else defaultValue
    }

    @JvmOverloads
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        var result: Boolean = defaultValue
        if (containsKey(key)) {
            try {
                // parseBoolean does not throw. Any text other than "true" (ignoring case) yields
                // false, even when defaultValue is true.
                result = java.lang.Boolean.parseBoolean(getString(key))
            } catch (e: Exception) {
                //no op
            }
        }
        return result
    }

    @JvmOverloads
    fun getInt(key: String, defaultValue: Int = 0): Int {
        var result: Int = defaultValue
        if (containsKey(key)) {
            try {
                // A present but non-numeric value, such as "1.5", throws here and leaves
                // defaultValue in place.
                result = Integer.parseInt(getString(key))
            } catch (e: Exception) {
                //no op
            }
        }
        return result
    }

    override fun remove(key: String?): Any? {
        return super.remove(key)
    }

    override fun remove(key: String?, value: Any?): Boolean {
        return super.remove(key, value)
    }
}
