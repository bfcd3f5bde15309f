/*
 * Typed object store addressed by a nullable path grouping and a key.
 */
package com.miretor.stl.cache2

interface ObjectCache {
    fun <T> get(path: String?, key: String): T?
    fun put(path: String?, key: String, value: Any?): Boolean
    fun remove(path: String?, key: String): Boolean
    fun clear(path: String?): Boolean
}
