/*
 * Adapts AesUtils to the cache Encryptor contract using a fixed password and IV, converting
 * between byte arrays and strings with the default charset.
 */
package com.bralavia.component.util.cache

import com.miretor.stl.cache.encrypt.Encryptor
import com.miretor.stl.util.crypto.AesUtils

class AesCipher(private val mPassword: String, private val iv: String) : Encryptor {

    /**
     * Any failure returns the input unchanged, so unencrypted bytes can be stored silently.
     */
    override fun encrypt(data: ByteArray): ByteArray {
        try {
            return AesUtils.encrypt(mPassword, iv, String(data))!!.toByteArray()
        } catch (e: Exception) {
            return data
        }

    }

    /**
     * On failure the stored bytes are returned as-is.
     */
    override fun decrypt(encryptData: ByteArray): ByteArray {
        try {
            return AesUtils.decrypt(mPassword, iv, String(encryptData))!!.toByteArray()
        } catch (e: Exception) {
            return encryptData
        }

    }
}
