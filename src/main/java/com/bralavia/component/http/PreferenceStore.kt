/*
 * Backs HttpCache with the CacheManager.HTTP store, reading values as String and passing on put's
 * Boolean result.
 */
package com.bralavia.component.http

import com.miretor.stl.http.HttpCache
import com.bralavia.component.util.cache.CacheManager

class PreferenceStore : HttpCache {
    override operator fun get(key: String): String? {
        return CacheManager.HTTP.get(key, String::class.java)
    }

    override fun put(key: String, value: String): Boolean {
        return CacheManager.HTTP.put(key, value)
    }
}
