/*
 * Encrypts and decrypts text with AES in CBC mode, building a new Cipher on every call from the
 * key and IV strings. encrypt returns the ciphertext as Base64 and decrypt reverses it. Both turn
 * any failure, including a null key or IV (the !! throws inside the try), into null.
 */
package com.miretor.stl.util.crypto

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/CBC/PKCS5Padding；密钥和 IV 取字符串的 UTF-8 字节，密文为 Base64（无换行）
 */
object AesUtils {

    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

    /**
     * Null when the key (16, 24 or 32 bytes) or the IV (16 bytes) is unusable.
     */
    @JvmStatic
    fun encrypt(key: String?, iv: String?, content: String?): String? {
        if (content == null) {
            return null
        }
        return try {
            val cipher = cipher(Cipher.ENCRYPT_MODE, key, iv)
            // PKCS5 padding rounds the UTF-8 bytes up to a multiple of 16: 5 bytes become 16,
            // which Base64 writes as 24 characters. Empty text still gives one full block.
            Base64.encodeToString(cipher.doFinal(content.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Null when [content] is not Base64 text encrypted with this key and IV.
     */
    @JvmStatic
    fun decrypt(key: String?, iv: String?, content: String?): String? {
        if (content.isNullOrEmpty()) {
            return null
        }
        return try {
            val cipher = cipher(Cipher.DECRYPT_MODE, key, iv)
            String(cipher.doFinal(Base64.decode(content, Base64.NO_WRAP)), Charsets.UTF_8)
        } catch (e: Exception) {
            null
        }
    }

    private fun cipher(mode: Int, key: String?, iv: String?): Cipher {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(
            mode,
            SecretKeySpec(key!!.toByteArray(Charsets.UTF_8), "AES"),
            IvParameterSpec(iv!!.toByteArray(Charsets.UTF_8))
        )
        return cipher
    }
}
