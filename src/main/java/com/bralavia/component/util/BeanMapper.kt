/*
 * Turns an object into a string-keyed map. A Map is returned as is, and any other object goes
 * through reflectToMap. Any exception along the way makes toMap return null.
 */
package com.bralavia.component.util

import java.lang.reflect.Modifier
import java.util.HashMap

object BeanMapper {

    fun toMap(params: Any): Map<String, Any>? {
        return try {
            if (params is Map<*, *>) {
                params as Map<String, Any>
            } else {
                reflectToMap(params)
            }
        } catch (e: Exception) {
            null
        }
    }

    @Throws(Exception::class)
    private fun reflectToMap(model: Any?): Map<String, Any>? {
        if (model == null) {
            return null
        }
        val modelMap = HashMap<String, Any>()
        // Only fields declared on the object's own class are read, not inherited ones. Static
        // fields and fields holding null are left out.
        model.javaClass.declaredFields.forEach {
            it.isAccessible = true
            if (!Modifier.isStatic(it.modifiers)) {
                val proName = it.name
                it.get(model)?.apply {
                    modelMap[proName] = this
                }
            }
        }
        return modelMap
    }
}
