/*
 * Copies route parameters into a Bundle, one entry per name, picking the Bundle setter from the
 * Class declared for that position. fillBundle walks three parallel arrays of RouteParams: names
 * gives the keys, values gives the declared types and extras gives the values. putValue then
 * parses a String value into the declared type, stores a typed value with the matching setter, or
 * falls back to Serializable, Parcelable or CharSequence, and throws for anything else.
 */
package com.miretor.stl.router

import android.os.Bundle
import android.os.Parcelable

import java.io.Serializable

object BundleArgsFiller {

    fun fillBundle(bundle: Bundle, routerInfo: RouteParams) {
        // Without names nothing is written and the bundle is left as it was.
        val paramNames = routerInfo.names ?: return


        val paramTypes = routerInfo.values
        val paramValues = routerInfo.extras

        // values and extras are read with the same index, so each must be at least as long as
        // names; a null type or key throws, while a null extras array makes every value null.
        for (i in paramNames.indices) {
            val key = paramNames[i]
            val type = (if (paramTypes != null) paramTypes[i] else null)!!
            val value = if (paramValues != null) paramValues[i] else null
            putValue(bundle, key!!, type, value)
        }

    }

    private fun putValue(bundle: Bundle, key: String, type: Any?, value: Any?) {
        // A null value becomes a null entry only for object types; for a primitive type the key is
        // left out, since no primitive setter takes null.
        if (value == null) {
            if (!(type as Class<*>).isPrimitive) {
                bundle.putSerializable(key, null)
            }

        } else if (value.javaClass == String::class.java) {
            // String values are parsed into the declared type, e.g. "42" with type int becomes
            // putInt(key, 42) and with Integer a boxed Serializable 42; unparsable text throws
            // NumberFormatException, and a declared type outside String, the primitives and the
            // listed boxed types stores nothing.
            if (type == String::class.java) {
                bundle.putString(key, value as String?)

            } else if ((type as Class<*>).isPrimitive) {
                if (type == Int::class.javaPrimitiveType) {
                    bundle.putInt(key, (value as String).toInt())

                } else if (type == Short::class.javaPrimitiveType) {
                    bundle.putShort(key, (value as String).toShort())

                } else if (type == Long::class.javaPrimitiveType) {
                    bundle.putLong(key, (value as String).toLong())

                } else if (type == Double::class.javaPrimitiveType) {
                    bundle.putDouble(key, (value as String).toDouble())

                } else if (type == Float::class.javaPrimitiveType) {
                    bundle.putFloat(key, (value as String).toFloat())

                } else if (type == Boolean::class.javaPrimitiveType) {
                    // toBoolean gives true only for "true" in any letter case, so any other text
                    // stores false.
                    bundle.putBoolean(key, (value as String).toBoolean())

                } else if (type == Byte::class.javaPrimitiveType) {
                    bundle.putByte(key, (value as String).toByte())

                } else if (type == Char::class.javaPrimitiveType) {
                    // Only the first character is kept, and an empty string throws.
                    bundle.putChar(key, (value as String).toCharArray()[0])

                }
            } else if (type == Int::class.javaObjectType) {
                bundle.putSerializable(key, (value as String).toInt())

            } else if (type == Short::class.javaObjectType) {
                bundle.putSerializable(key, (value as String).toShort())

            } else if (type == Long::class.javaObjectType) {
                bundle.putSerializable(key, (value as String).toLong())

            } else if (type == Double::class.javaObjectType) {
                bundle.putSerializable(key, (value as String).toDouble())

            } else if (type == Float::class.javaObjectType) {
                bundle.putSerializable(key, (value as String).toFloat())

            } else if (type == Boolean::class.javaObjectType) {
                bundle.putSerializable(key, (value as String).toBoolean())

            } else if (type == Byte::class.javaObjectType) {
                bundle.putSerializable(key, (value as String).toByte())

            } else if (type == Char::class.javaObjectType) {
                bundle.putSerializable(key, (value as String).toCharArray()[0])

            }

        } else {
            // Non-String values must already be the boxed type matching a primitive declaration,
            // or the cast throws ClassCastException.
            if ((type as Class<*>).isPrimitive) {
                if (type == Int::class.javaPrimitiveType) {
                    bundle.putInt(key, value as Int)

                } else if (type == Short::class.javaPrimitiveType) {
                    bundle.putShort(key, value as Short)

                } else if (type == Long::class.javaPrimitiveType) {
                    bundle.putLong(key, value as Long)

                } else if (type == Double::class.javaPrimitiveType) {
                    bundle.putDouble(key, value as Double)

                } else if (type == Float::class.javaPrimitiveType) {
                    bundle.putFloat(key, value as Float)

                } else if (type == Boolean::class.javaPrimitiveType) {
                    bundle.putBoolean(key, value as Boolean)

                } else if (type == Byte::class.javaPrimitiveType) {
                    bundle.putByte(key, value as Byte)

                } else if (type == Char::class.javaPrimitiveType) {
                    bundle.putChar(key, value as Char)

                }

            } else if (value.javaClass.isArray) {
                // Arrays pick the setter from the declared array class; object arrays other than
                // String, Parcelable and CharSequence arrays are stored as Serializable.
                if (type.getComponentType().isPrimitive) {
                    if (type == IntArray::class.java) {
                        bundle.putIntArray(key, value as IntArray)

                    } else if (type == ShortArray::class.java) {
                        bundle.putShortArray(key, value as ShortArray)

                    } else if (type == LongArray::class.java) {
                        bundle.putLongArray(key, value as LongArray)

                    } else if (type == DoubleArray::class.java) {
                        bundle.putDoubleArray(key, value as DoubleArray)

                    } else if (type == FloatArray::class.java) {
                        bundle.putFloatArray(key, value as FloatArray)

                    } else if (type == BooleanArray::class.java) {
                        bundle.putBooleanArray(key, value as BooleanArray)

                    } else if (type == ByteArray::class.java) {
                        bundle.putByteArray(key, value as ByteArray)

                    } else if (type == CharArray::class.java) {
                        bundle.putCharArray(key, value as CharArray)

                    }

                } else if (type == Array<String>::class.java) {
                    bundle.putStringArray(key, value as Array<String>)

                } else if (type == Array<Parcelable>::class.java) {
                    bundle.putParcelableArray(key, value as Array<Parcelable>)

                } else if (type == Array<CharSequence>::class.java) {
                    bundle.putCharSequenceArray(key, value as Array<CharSequence>)

                } else {
                    bundle.putSerializable(key, value as Serializable)

                }

            } else if (value is Serializable) {
                // Serializable is tested before Parcelable, so a value implementing both is stored
                // as Serializable.
                bundle.putSerializable(key, value)

            } else if (value is Parcelable) {
                bundle.putParcelable(key, value)

            } else {
                // Reached only by values that are neither Serializable nor Parcelable; a declared
                // CharSequence type is stored as one and any other type is rejected.
                val isCharSequence = type == CharSequence::class.java
                if (isCharSequence) {
                    bundle.putCharSequence(key, value as CharSequence?)
                } else {
                    throw IllegalArgumentException(value.javaClass.toString()
                            + ": This type of parameter isn't supported.")
                }
            }
        }
    }
}
