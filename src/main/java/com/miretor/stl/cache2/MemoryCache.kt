/*
 * Keeps objects in one in-memory LRU map, flattening path and key into a single string, so all
 * paths share one capacity.
 */
package com.miretor.stl.cache2

import androidx.collection.LruCache

class MemoryCache(maxSize: Int) : ObjectCache {

    // each instance has its own store, guarded by its own lock
    private val mLruCache: LruCache<String, Any>

    init {
        // With no sizeOf override each entry counts as 1, so maxSize caps the entry count and must
        // be positive.
        mLruCache = LruCache(maxSize)
    }

    @Synchronized
    override fun <T> get(path: String?, key: String): T? {
        return mLruCache.get("${path}_${key}") as T?
    }

    @Synchronized
    override fun put(path: String?, key: String, value: Any?): Boolean {
        mLruCache.put("${path}_${key}", value!!)
        return true
    }

    @Synchronized
    override fun remove(path: String?, key: String): Boolean {
        mLruCache.remove("${path}_${key}")
        return true
    }

    @Synchronized
    override fun clear(path: String?): Boolean {
        // Iterates a snapshot copy so removals don't disturb the loop; matching is by prefix, so
        // clear("img") also drops "img2_k".
        mLruCache.snapshot().keys.forEach {
            if (it.startsWith(path!!)) {
                mLruCache.remove(it)
            }
        }
        return true
    }
}
