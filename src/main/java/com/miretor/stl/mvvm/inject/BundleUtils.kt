/*
 * Copies annotated fields of arbitrary objects into an Android Bundle and back by reflection.
 * toBundle walks each object's class chain from its runtime class up through every superclass,
 * writing fields marked SaveInstance with a typed put call chosen by the field's declared type;
 * fromBundle walks the same chain and assigns any field marked InjectParam or SaveInstance whose
 * key the bundle contains. A key is the annotation value, or the field name when that value is
 * blank. An unsupported field type ends the call with a RuntimeException, while
 * IllegalAccessException is swallowed and printed only in debug mode.
 */
package com.miretor.stl.mvvm.inject

import android.os.Bundle
import android.os.Parcelable
import com.miretor.stl.mvvm.Logger
import java.io.Serializable
import java.lang.reflect.Field
import java.lang.reflect.ParameterizedType

@Suppress("UNCHECKED_CAST")
internal object BundleUtils {

    /**
     * Objects are saved in array order; with a null bundle every put returns early, but the class
     * chains are still scanned.
     */
    fun toBundle(objects: Array<Any>, bundle: Bundle?) {
        val start = System.currentTimeMillis()
        for (inject in objects) {
            saveAnnotatedFields(inject, bundle)
        }
        if (Logger.isDebugEnabled) {
            Logger.debug("bundle to object cost %s ms", System.currentTimeMillis() - start)
        }
    }

    fun fromBundle(objects: Array<Any>, bundle: Bundle?) {
        val start = System.currentTimeMillis()

        for (inject in objects) {
            restoreAnnotatedFields(inject, bundle)
        }
        if (Logger.isDebugEnabled) {
            Logger.debug("object to bundle cost %s ms", System.currentTimeMillis() - start)
        }
    }

    private fun saveAnnotatedFields(fragment: Any, bundle: Bundle?) {
        // Superclasses are visited after the subclass, so if both declare a field with the same
        // key, the superclass value overwrites the subclass one in the bundle.
        var c: Class<in Any>? = fragment.javaClass
        while (c != null) {
            val fields = c.declaredFields
            if (!fields.isNullOrEmpty()) {
                for (i in fields.indices) {
                    val anno = fields[i].getAnnotation(SaveInstance::class.java)
                    if (anno == null) continue
                    // a blank annotation value falls back to the field name
                    var key = anno.value
                    // The predicate trims spaces and control characters, so a value of "  " falls
                    // back to the field name.
                    if (key.trim { it <= ' ' }.isEmpty()) key = fields[i].name

                    try {
                        // RuntimeExceptions for unsupported types are not caught here, so they
                        // abort toBundle and skip any remaining objects.
                        putFieldIntoBundle(fields[i], key, fragment, bundle)
                    } catch (e: IllegalAccessException) {
                        if (Logger.isDebugEnabled) e.printStackTrace()
                    }

                }
            }
            c = c.superclass
        }
    }

    private fun restoreAnnotatedFields(fragment: Any, bundle: Bundle?) {
        var c: Class<in Any>? = fragment.javaClass
        while (c != null) {
            val fields = c.declaredFields
            if (!fields.isNullOrEmpty()) {
                // A null bundle returns at the first class that declares any fields, so nothing is
                // restored.
                if (bundle == null) return
                for (field in fields) {
                    // InjectParam is checked before SaveInstance, so a field carrying both
                    // annotations uses the InjectParam key.
                    val key = getBundleKey(field)
                    if (!key.isNullOrEmpty() && bundle.containsKey(key)) {
                        try {
                            // The stored value is assigned as is; if its type does not fit the
                            // field, or it is null for a primitive field, Field.set throws
                            // IllegalArgumentException, which is not caught.
                            setFieldFromBundle(field, key, fragment, bundle)
                        } catch (e: IllegalAccessException) {
                            if (Logger.isDebugEnabled) e.printStackTrace()
                        }

                    }
                }
            }
            c = c.superclass
        }
    }

    private fun getBundleKey(field: Field): String? {

        var anno = field.getAnnotation(InjectParam::class.java)
        if (anno != null) {
            var key = anno.value
            if (key.trim { it <= ' ' }.isEmpty()) key = field.name
            return key
        }

        var anno2 = field.getAnnotation(SaveInstance::class.java)
        if (anno2 != null) {
            var key = anno2.value
            if (key.trim { it <= ' ' }.isEmpty()) key = field.name
            return key
        }

        return null
    }

    @Throws(IllegalAccessException::class)
    private fun setFieldFromBundle(field: Field, key: String, obj: Any, bundle: Bundle?) {
        if (bundle == null) return
        // Needed so private fields can be read and written.
        field.isAccessible = true
        field.set(obj, bundle.get(key))
    }

    @Throws(IllegalAccessException::class)
    private fun putFieldIntoBundle(field: Field, key: String, obj: Any, bundle: Bundle?) {
        if (bundle == null) return
        field.isAccessible = true
        val type = field.type
        // In Kotlin, Byte::class.java is the primitive byte class, so a boxed java.lang.Byte field
        // skips this branch and is later stored through the Serializable branch; the same holds
        // for the other primitive checks below.
        if (type == java.lang.Byte.TYPE || type == Byte::class.java) {
            bundle.putByte(key, field.getByte(obj))

        } else if (type == java.lang.Short.TYPE || type == Short::class.java) {

            bundle.putShort(key, field.getShort(obj))

        } else if (type == Integer.TYPE || type == Int::class.java) {

            bundle.putInt(key, field.getInt(obj))

        } else if (type == java.lang.Long.TYPE || type == Long::class.java) {

            bundle.putLong(key, field.getLong(obj))

        } else if (type == java.lang.Float.TYPE || type == Float::class.java) {

            bundle.putFloat(key, field.getFloat(obj))

        } else if (type == java.lang.Double.TYPE || type == Double::class.java) {

            bundle.putDouble(key, field.getDouble(obj))

        } else if (type == java.lang.Boolean.TYPE || type == Boolean::class.java) {

            bundle.putBoolean(key, field.getBoolean(obj))

        } else if (type == java.lang.Character.TYPE) {

            bundle.putChar(key, field.getChar(obj))
            field.set(obj, bundle.getChar(key))

        } else if (type == String::class.java) {

            // A null String is stored as null rather than skipped.
            bundle.putString(key, field.get(obj) as String?)

        } else if (type == ArrayList::class.java) {
            // A raw ArrayList field fails this cast with ClassCastException, and a wildcard
            // element type fails the Class cast two lines below.
            val fieldGenericType = field.genericType as ParameterizedType
            val types = fieldGenericType.actualTypeArguments
            if (types != null && types.size == 1) {
                val elementType = types[0] as Class<*>
                if (elementType == String::class.java) {
                    bundle.putStringArrayList(key, field.get(obj) as ArrayList<String>)
                } else if (elementType == Integer::class.java) {
                    bundle.putIntegerArrayList(key, field.get(obj) as ArrayList<Int>)
                } else if (Parcelable::class.java.isAssignableFrom(elementType)) {
                    bundle.putParcelableArrayList(key, field.get(obj) as ArrayList<out Parcelable>)
                } else {
                    // Other element types, for example ArrayList<Long>, end the save with a
                    // RuntimeException.
                    throwMessage(String.format("inject parameter type ArrayList<%s> not support !!! ", elementType.simpleName))
                }
            } else {
                throwMessage("inject parameter type ArrayList<> not support !!! ")
            }

        } else if (type == ByteArray::class.java) {

            // This cast and the other array casts below are to non-null types, so a field holding
            // null throws instead of storing null.
            bundle.putByteArray(key, field.get(obj) as ByteArray)

        } else if (type == ShortArray::class.java) {

            bundle.putShortArray(key, field.get(obj) as ShortArray)

        } else if (type == IntArray::class.java) {

            bundle.putIntArray(key, field.get(obj) as IntArray)

        } else if (type == LongArray::class.java) {

            bundle.putLongArray(key, field.get(obj) as LongArray)

        } else if (type == FloatArray::class.java) {

            bundle.putFloatArray(key, field.get(obj) as FloatArray)

        } else if (type == DoubleArray::class.java) {

            bundle.putDoubleArray(key, field.get(obj) as DoubleArray)

        } else if (type == CharArray::class.java) {

            bundle.putCharArray(key, field.get(obj) as CharArray)

        } else if (type == Array<String>::class.java) {

            bundle.putStringArray(key, field.get(obj) as Array<String>)

        } else if (type == BooleanArray::class.java) {

            bundle.putBooleanArray(key, field.get(obj) as BooleanArray)

        } else if (Serializable::class.java.isAssignableFrom(type)) {

            bundle.putSerializable(key, field.get(obj) as Serializable?)

        } else if (Parcelable::class.java.isAssignableFrom(type)) {

            bundle.putParcelable(key, field.get(obj) as Parcelable)

        } else {
            // Any other type, such as a List interface field, ends the save with a
            // RuntimeException.
            throwUnsupportedType(type)
        }
    }


    private fun throwUnsupportedType(c: Class<*>) {
        throw RuntimeException(String.format("inject parameter type %s not support now!!! ", c.simpleName))
    }

    private fun throwMessage(message: String) {
        throw RuntimeException(message)
    }
}
