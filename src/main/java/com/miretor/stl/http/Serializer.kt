/*
 * Converts objects to strings and back into a given reflective Type; both methods may throw.
 */
package com.miretor.stl.http

import java.lang.reflect.Type

/**
 * 序列化和反序列化
 *
 */
interface Serializer {

    @Throws(Exception::class)
    fun serialize(value: Any): String?

    @Throws(Exception::class)
    fun <T> deserialize(content: String, type: Type): T?
}
