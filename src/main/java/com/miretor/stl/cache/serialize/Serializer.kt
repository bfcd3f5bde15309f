/*
 * Contract for turning objects into bytes and back, where type may guide decoding and may be null.
 */
package com.miretor.stl.cache.serialize

import java.lang.reflect.Type

interface Serializer {

    @Throws(Exception::class)
    fun <T> deserialize(data: ByteArray, type: Type?): T?

    @Throws(Exception::class)
    fun serialize(obj: Any?): ByteArray?

}
