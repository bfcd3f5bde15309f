/*
 * Declares a key-value store in which puts, typed reads, removals and clears each have a blocking
 * form and a form that reports its result through a nullable Callback2.
 */
package com.miretor.stl.cache

import java.lang.reflect.Type

interface KeyValueStore {
    fun put(key: String, value: Any?): Boolean
    fun putAsync(key: String, value: Any?, callback: Callback2<Boolean?>?)

    fun getString(key: String): String?
    fun getStringOrEmpty(key: String): String
    fun <T> get(key: String, clazz: Class<T>): T?
    fun <T> getAsync(key: String, callback: Callback2<T>?)
    /**
     * Takes a reflect Type, so generic targets such as List<Foo> can be read.
     */
    fun <T> get(key: String, type: Type?): T?
    fun <T> getAsync(key: String, type: Type?, callback: Callback2<T>?)
    fun getInt(key: String): Int
    fun getLong(key: String): Long
    fun getBoolean(key: String): Boolean

    fun remove(key: String): Boolean
    fun remove(key: String, callback: Callback2<Boolean?>?)

    fun clear(): Boolean
    fun clear(callback: Callback2<Boolean?>?)
}
