/*
 * Hashes the UTF-8 bytes of a string, with null treated as empty, into SHA-256 as 64 lowercase hex
 * digits.
 */
package com.miretor.stl.util.hash

import java.security.MessageDigest

/**
 * 文件名与标识用的摘要：SHA-256，64 位小写十六进制
 */
object HashUtils {

    @JvmStatic
    fun hash(content: String?): String {
        val digest = MessageDigest.getInstance("SHA-256").digest((content ?: "").toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { String.format("%02x", it) }
    }
}
