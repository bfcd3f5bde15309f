/*
 * Receives a cache size, or 0.0 after clearing; null means no size.
 */
package com.bralavia.component.util.cache

/**
 * 缓存回调
 */

interface CacheCallback {
    fun onResult(value: Double?)
}
