/*
 * Converts objects to and from bytes with Java object serialization. serialize writes one object
 * graph into an in-memory stream and returns its bytes, and deserialize reads one object back from
 * a byte array. Both log I/O failures through LoggerHolder and return null instead of throwing,
 * and both close their streams in finally blocks.
 */
package com.miretor.stl.cache.serialize

import com.miretor.stl.cache.CacheUtils
import com.miretor.stl.cache.log.LoggerHolder
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.lang.reflect.Type

class ObjectSerializer : Serializer {

    @Throws(Exception::class)
    override fun <T> deserialize(data: ByteArray, type: Type?): T? {
        var bis: ByteArrayInputStream? = null
        var ois: ObjectInputStream? = null
        return try {
            bis = ByteArrayInputStream(data)
            ois = ObjectInputStream(bis)
            // The cast is unchecked because T is erased, so a mismatched stored type only surfaces
            // where the caller uses the result.
            ois.readObject() as? T
        } catch (ioe: IOException) {
            LoggerHolder.logger!!.error("data deserialize error, io exception message is %s", ioe.message)
            ioe.printStackTrace()
            null
        } catch (cnfe: ClassNotFoundException) {
            LoggerHolder.logger!!.error("data deserialize error, class not found exception message is %s", cnfe.message)
            null
        } finally {
            CacheUtils.close(bis!!)
            // the object stream stays null when the stream header cannot be read
            ois?.let { CacheUtils.close(it) }
        }
    }

    @Throws(Exception::class)
    override fun serialize(obj: Any?): ByteArray? {
        // A null object yields null bytes without opening any stream.
        if (obj == null) return null
        var baos: ByteArrayOutputStream? = null
        var oos: ObjectOutputStream? = null
        return try {
            baos = ByteArrayOutputStream()
            oos = ObjectOutputStream(baos)
            oos.writeObject(obj)
            // Flushing pushes buffered block data into baos before its bytes are copied out.
            oos.flush()
            baos.toByteArray()
        } catch (e: IOException) {
            LoggerHolder.logger!!.error("object serialize error, object class name is %s", obj.javaClass.simpleName)
            null
        } finally {
            CacheUtils.close(oos!!)
            CacheUtils.close(baos!!)
        }
    }
}
