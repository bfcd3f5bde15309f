/*
 * Builds a two-level cache with a memory level and file storage, then writes a list. It clears
 * memory and checks that a read falls through to storage and refills memory. remove then deletes
 * the value so that get finds nothing.
 */
package com.miretor.stl.cache

import com.miretor.stl.cache.serialize.ObjectSerializer
import com.miretor.stl.cache2.FileCache
import com.miretor.stl.cache2.MemoryCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DefaultCacheTest {

    @Test
    fun storesInMemoryAndStorageAndRefillsMemoryFromStorage() {
        val dir = File(RuntimeEnvironment.getApplication().cacheDir, "kv").path
        // Memory holds up to 16 entries, and files go under the given path and group.
        val cache = Cache.Builder().withMemoryEnabled(true).withMemoryCache(MemoryCache(16))
            .withLocalEnabled(true).withLocalStorage(FileCache()).withSerializer(ObjectSerializer())
            .withPath(dir).withGroup("user").build()

        assertTrue(cache.put("token", arrayListOf("abc", "def")))
        // The group "user" is a folder under the path, and put must have written a file there.
        assertTrue(File(dir, "user").list()!!.isNotEmpty())

        cache.clearMemory()
        assertNull(cache.getFromMemory<Any>("token"))
        // Memory is empty, so this value comes from the file, with ArrayList given as the type to
        // read back.
        assertEquals(listOf("abc", "def"), cache.get<List<String>>("token", ArrayList::class.java))
        // The read from storage put the value back into memory.
        assertEquals(listOf("abc", "def"), cache.getFromMemory<List<String>>("token"))

        assertTrue(cache.remove("token"))
        // After remove, not even the storage level returns the value.
        assertNull(cache.get<Any>("token", Any::class.java))
    }
}
