/*
 * Stores objects as JSON text bytes through JsonUtils. serialize yields null when JsonUtils does,
 * and deserialize returns null without parsing when type is null.
 */
package com.miretor.stl.cache.store

import com.miretor.stl.cache.serialize.Serializer
import com.miretor.stl.util.json.JsonUtils
import java.lang.reflect.Type

class JsonSerializer : Serializer {
    @Throws(Exception::class)
    override fun serialize(o: Any?): ByteArray? {
        return JsonUtils.toJson(o)?.toByteArray()
    }

    @Throws(Exception::class)
    override fun <T> deserialize(data: ByteArray, type: Type?): T? {
        return type?.let {
            JsonUtils.fromJson<T>(String(data), it)
        }
    }
}
