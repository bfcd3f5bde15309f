/*
 * Bundles a cache name with its serializer and an optional encryptor; the secondary constructors
 * default to JsonSerializer, and one of them builds an AesEncryptor from a key and an IV.
 */
package com.miretor.stl.cache.store

import com.miretor.stl.cache.encrypt.Encryptor
import com.miretor.stl.cache.serialize.Serializer

class CacheConfig(
    var name: String,
    var serializer: Serializer,
    var encryptor: Encryptor?
) {
    constructor(
        cacheName: String,
        encryptKey: String,
        encryptIv: String
    ) : this(cacheName, JsonSerializer(), AesEncryptor(encryptKey, encryptIv))

    constructor(cacheName: String, encrypt: Encryptor) : this(cacheName, JsonSerializer(), encrypt)
}
