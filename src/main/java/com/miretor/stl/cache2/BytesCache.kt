/*
 * Byte-array store addressed by a path that groups entries plus a key within that path.
 */
package com.miretor.stl.cache2

interface BytesCache {
    operator fun get(path: String, key: String): ByteArray?
    fun put(path: String, key: String, bs: ByteArray?): Boolean
    fun remove2(path: String, key: String): Boolean
    fun clear2(path: String): Boolean
}
