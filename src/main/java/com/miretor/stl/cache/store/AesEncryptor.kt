package com.miretor.stl.cache.store

import com.miretor.stl.cache.encrypt.Encryptor
import com.miretor.stl.util.crypto.AesUtils

class AesEncryptor(private val key: String, private val iv: String) : Encryptor {
    /**
     * Any failure, including a null result from AesUtils, throws an IllegalStateException
     * instead of returning the input bytes.
     */
    override fun encrypt(data: ByteArray): ByteArray {
        return try {
            // Bytes pass through a UTF-8 String, so only text payloads survive.
            AesUtils.encrypt(key, iv, String(data))!!.toByteArray()
        } catch (e: Exception) {
            throw IllegalStateException("Encryption failed", e)
        }
    }

    override fun decrypt(encryptData: ByteArray): ByteArray {
        return try {
            AesUtils.decrypt(key, iv, String(encryptData))!!.toByteArray()
        } catch (e: Exception) {
            encryptData
        }
    }
}
