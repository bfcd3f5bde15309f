/*
 * Helpers for the cache package: an MD5 hex digest of text, closing streams without raising
 * errors, and recursive deletion that stops at the first file it cannot remove.
 */
package com.miretor.stl.cache

import java.io.Closeable
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object CacheUtils {
    /**
     * Returns null for blank input or when MD5 is unavailable; otherwise it hashes the UTF-8 bytes
     * into 32 lowercase hex characters.
     */
    fun md5(content: String): String? {
        if (content.trim { it <= ' ' }.isEmpty()) {
            return null
        }
        return try {
            val instance = MessageDigest.getInstance("MD5")
            val digest: ByteArray = instance.digest(content.toByteArray())
            val sb = StringBuilder()
            for (item in digest) {
                // Masking with 0xff turns negative bytes into 0..255, and single digits get a
                // leading zero, so byte 0x0a becomes "0a", not "a".
                var nHex = Integer.toHexString(item.toInt() and 0xff)
                if (nHex.length == 1) {
                    nHex = "0$nHex"
                }
                sb.append(nHex)
            }
            sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            null
        }
    }

    /**
     * A null argument does nothing, and an IOException from close is swallowed.
     */
    fun close(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (ignored: IOException) {
        }
    }

    fun close(output: OutputStream) = close(output as Closeable)
    fun close(input: InputStream) = close(input as Closeable)

    /**
     * 递归删除文件或目录（包括目录本身）
     */
    fun deleteFile(file: File): Boolean {
        // Children are removed before the directory itself, because delete fails on a non-empty
        // directory; the first child failure returns false at once.
        if (file.isDirectory) {
            val children: Array<String> = file.list()
            for (child in children) {
                if (!deleteFile(File(file, child))) {
                    return false
                }
            }
        }
        return file.delete()
    }
}
