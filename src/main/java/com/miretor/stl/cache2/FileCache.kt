/*
 * Stores byte arrays as files. Each path is a directory, and each key maps through CacheUtils.md5
 * to one file in it, so get, put and remove2 for the same key address the same file. Every method
 * is synchronized on the instance, which serializes calls through one FileCache but not calls
 * across separate instances. Read and write failures are logged and reported as null or false
 * rather than thrown.
 */
package com.miretor.stl.cache2

import com.miretor.stl.cache.CacheUtils
import com.miretor.stl.cache.log.LoggerHolder
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

class FileCache : BytesCache {

    @Synchronized
    override fun get(path: String, key: String): ByteArray? {
        val cached = File(path, CacheUtils.md5(key))
        if (!cached.exists()) {
            LoggerHolder.logger!!.debug("not find cached file , path = %s , key = %s", path, key)
            return null
        }
        var fos: FileInputStream? = null
        try {
            // The buffer is sized from the file length and filled by a single read call.
            val bs = ByteArray(cached.length().toInt())
            fos = FileInputStream(cached)
            fos.read(bs)
            return bs
        } catch (e: IOException) {
            LoggerHolder.logger!!.error("read cached file error , path = %s , key = %s", path, key)
        } finally {
            fos?.let { CacheUtils.close(it) }
        }
        return null
    }

    @Synchronized
    override fun put(path: String, key: String, bs: ByteArray?): Boolean {
        var dir = File(path)
        // Missing directories are created so that the first write under a new path can succeed.
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val cached = File(path, CacheUtils.md5(key))
        var fos: FileOutputStream? = null
        try {
            // Opening the stream truncates any existing file, so put replaces the previous value
            // for the key.
            fos = FileOutputStream(cached)
            fos.write(bs)
            fos.flush()
            return true
        } catch (e: IOException) {
            LoggerHolder.logger!!.error("write cached file error , path = %s , key = %s", path, key)
        } finally {
            fos?.let { CacheUtils.close(it) }
        }
        return false
    }

    @Synchronized
    override fun remove2(path: String, key: String): Boolean {
        val file = File(path, CacheUtils.md5(key))
        // An absent file counts as removed, so repeated calls return true.
        return if (file.exists()) file.delete() else true
    }

    @Synchronized
    override fun clear2(path: String): Boolean {
        val dir = File(path)
        // A missing directory counts as cleared; otherwise the result is whatever
        // CacheUtils.deleteFile reports.
        return if (dir.exists()) {
            CacheUtils.deleteFile(dir)
        } else true
    }
}
