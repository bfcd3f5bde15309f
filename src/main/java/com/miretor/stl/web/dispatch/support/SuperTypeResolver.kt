/*
 * Gives the first type argument of a class's direct generic superclass, e.g. User for class Foo :
 * Base<User>(), or null when that superclass is not parameterized.
 */
package com.miretor.stl.web.dispatch.support

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Reflecter for super type.
 */
object SuperTypeResolver {
    fun getSuperTypeArgument(cls: java.lang.Class<*>): Type? {
        val superType = cls.genericSuperclass
        if (superType is ParameterizedType) {
            val types = superType.actualTypeArguments
            if (types.isNotEmpty()) {
                return types[0]
            }
        }
        return null
    }
}
