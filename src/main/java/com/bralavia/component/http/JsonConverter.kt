/*
 * Adapts JsonUtils to the library's Serializer so the client built in Http converts objects to and
 * from JSON.
 */
package com.bralavia.component.http

import com.miretor.stl.http.Serializer
import com.miretor.stl.util.json.JsonUtils
import java.lang.reflect.Type

class JsonConverter : Serializer {

    override fun <T> deserialize(json: String, type: Type): T? {
        return JsonUtils.fromJson(json, type)
    }

    override fun serialize(content: Any): String? {
        return JsonUtils.toJson(content)
    }
}
