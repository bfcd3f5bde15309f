/*
 * Reversible byte-array transform: decrypt is expected to undo encrypt.
 */
package com.miretor.stl.cache.encrypt

interface Encryptor {

    /**
     * 加密数据
     */
    fun encrypt(data: ByteArray): ByteArray

    /**
     * 解密数据
     */
    fun decrypt(encryptData: ByteArray): ByteArray
}
