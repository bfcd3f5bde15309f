/*
 * Hashes the UTF-8 bytes of a string, with null treated as empty, into 32 lowercase hex digits.
 */
package com.miretor.stl.util.crypto

import java.security.MessageDigest

/**
 * MD5 摘要，32 位小写十六进制
 */
object MD5Util {

    @JvmStatic
    fun md5(content: String?): String {
        val digest = MessageDigest.getInstance("MD5").digest((content ?: "").toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { String.format("%02x", it) }
    }
}
