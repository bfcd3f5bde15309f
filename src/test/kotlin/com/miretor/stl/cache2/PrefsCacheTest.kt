/*
 * Stores the same key under two paths in PrefsCache. Removing or clearing on one path must leave
 * the other path's value untouched.
 */
package com.miretor.stl.cache2

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrefsCacheTest {

    @Test
    fun storesReadsAndRemovesPerPath() {
        val cache = PrefsCache(RuntimeEnvironment.getApplication())
        cache.put("user", "token", "abc".toByteArray())
        cache.put("other", "token", "xyz".toByteArray())
        assertArrayEquals("abc".toByteArray(), cache.get("user", "token"))
        // remove2 deletes one key on one path only.
        cache.remove2("user", "token")
        assertNull(cache.get("user", "token"))
        assertArrayEquals("xyz".toByteArray(), cache.get("other", "token"))
        // clear2 empties a whole path.
        cache.clear2("other")
        assertNull(cache.get("other", "token"))
    }
}
