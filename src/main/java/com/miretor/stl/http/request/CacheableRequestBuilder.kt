/*
 * Adds caching settings to a request builder: a cache key, derived by CacheKeyHasher.md5 from the
 * URL unless one is set, and a cache strategy that starts at FORCE_NETWORK.
 */
package com.miretor.stl.http.request

import com.miretor.stl.http.CacheStrategy
import com.miretor.stl.http.HttpEngine
import com.miretor.stl.http.util.CacheKeyHasher

abstract class CacheableRequestBuilder<T : RequestBuilder<T>>(client: HttpEngine) :
    RequestBuilder<T>(client) {

    private var customCacheKey: String? = null

    val cacheKey: String
        get() {
            // The derived key is stored on first read, so changing url afterwards does not change
            // it. url must be set first, or this read throws.
            if (customCacheKey == null) {
                customCacheKey = CacheKeyHasher.md5(url!!)
            }
            return customCacheKey!!
        }

    var cacheStrategy: CacheStrategy = CacheStrategy.FORCE_NETWORK
        private set

    fun cacheKey(cacheKey: String): T {
        this.customCacheKey = cacheKey
        return self
    }

    fun cacheStrategy(cacheStrategy: CacheStrategy): T {
        this.cacheStrategy = cacheStrategy
        return self
    }
}
