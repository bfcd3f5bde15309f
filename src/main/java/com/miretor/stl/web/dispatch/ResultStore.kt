/*
 * Keeps string results under random UUID keys until they are taken, so callers can pass a short
 * key instead of the value. Users call acquire on start and release on end, and the last release
 * empties the store.
 */
package com.miretor.stl.web.dispatch

import java.util.UUID

/**
 * @Description  结果缓存
 */
object ResultStore {
    private val results: HashMap<String, String> = HashMap()

    @Synchronized
    fun store(value: String): String {
        var key = generateKey()
        // Draws new keys until an unused one appears, so an existing entry is never overwritten.
        while (results.containsKey(key)) {
            key = generateKey()
        }
        results[key] = value
        return key
    }

    private fun generateKey(): String {
        return UUID.randomUUID().toString()
    }

    @Synchronized
    fun take(key: String): String? {
        var value: String? = null
        try {
            value = results[key]
        } catch (e: Exception) {
        }
        results.remove(key)
        return value
    }

    private var refCount = 0

    @Synchronized
    fun acquire() {
        refCount++
    }

    @Synchronized
    fun release() {
        refCount--
        if (refCount == 0) {
            results.clear()
        }
    }
}
