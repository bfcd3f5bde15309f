/*
 * Implements the cache by consulting an in-memory object cache first and a byte store second, each
 * only when enabled on the Builder the cache was built from. Reads check memory, fall back to
 * storage, and copy storage hits into memory. Writes, removals and clears go to every enabled
 * layer. Memory entries are keyed by groupKey plus the key, and storage entries by filePath plus
 * the key. Stored bytes pass through the serializer and, when enabled, the encryptor. The async
 * variants run the matching synchronous method on TaskExecutor and post its result to the main
 * thread.
 */
package com.miretor.stl.cache

import android.text.TextUtils
import com.miretor.stl.cache.log.LoggerHolder
import java.io.File
import java.lang.reflect.Type

class DefaultCache : Cache() {

    /**
     * Uses the group when it is non-empty, otherwise the path. For example, path "/data/c" with
     * group "user" gives "user", and with no group gives "/data/c".
     */
    private val groupKey: String?
        get() = if (TextUtils.isEmpty(mBuilder.group)) mBuilder.path else mBuilder.group

    /**
     * With the same values, path "/data/c" and group "user" give "/data/c/user", and no group
     * gives "/data/c". A null path with no group makes the !! throw.
     */
    private val filePath: String
        get() {
            var filePath: String? = mBuilder.path
            if (!TextUtils.isEmpty(mBuilder.group)) {
                filePath += File.separator + mBuilder.group
            }
            return filePath!!
        }

    override fun getString(key: String): String? {
        return get(key, String::class.java)
    }

    override fun <T> get(key: String, clazz: Class<T>): T? {
        return get(key, clazz as Type)
    }

    override fun <T> get(key: String, type: Type?): T? {
        // Stores the requested type on the builder, which this cache shares with whoever built it.
        mBuilder.type = type
        var result: T? = null
        // With memory enabled, a memory hit is returned directly. On a miss, storage is read when
        // local is enabled, and a storage hit is then written to memory under groupKey. With
        // memory disabled only storage is read, and with both layers disabled the result is null.
        if (mBuilder.memoryEnabled) {
            val getFromMemory = getFromMemory<T>(key)
            if (getFromMemory == null) {
                if (mBuilder.localEnabled) {
                    result = getFromStorage<T>(key, type)
                    if (result != null && mBuilder.memoryCache != null) {
                        // logger!! holds: LoggerHolder.logger falls back to an AndroidLogger, so it
                        // never reads null.
                        LoggerHolder.logger!!.debug("get value from Storage and put to Memory, key is %s", key)
                        mBuilder.memoryCache!!.put(groupKey, key, result)
                    }
                }
            } else {
                result = getFromMemory
                LoggerHolder.logger!!.debug("get value from Memory, key is %s", key)
            }
        } else if (mBuilder.localEnabled) {
            result = getFromStorage<T>(key, type)
        }
        return result
    }

    override fun <T> getAsync(key: String, callback: Callback2<T>?) {
        // No type is passed, so storage deserialization receives null.
        getAsync(key, null, callback)
    }

    override fun <T> getAsync(key: String, type: Type?, callback: Callback2<T>?) {
        // get runs on the executor, and the callback, if present, receives the result on the main
        // thread.
        TaskExecutor.execute {
            val `object` = get<T>(key, type)
            TaskExecutor.postOnMain { callback?.onResult(`object`) }
        }
    }

    override fun putAsync(key: String, value: Any?, callback: Callback2<Boolean?>?) {
        TaskExecutor.execute {
            val ret = put(key, value)
            TaskExecutor.postOnMain { callback?.onResult(ret) }
        }
    }

    /**
     * A missing or unreadable value falls back to "" here, to 0 in getLong and getInt, and to
     * false in getBoolean. The numeric and boolean getters request the primitive class.
     */
    override fun getStringOrEmpty(key: String): String {
        val `val` = getString(key)
        return `val` ?: ""
    }

    override fun getLong(key: String): Long {
        val `val` = get(key, Long::class.javaPrimitiveType!!)
        return `val` ?: 0
    }

    override fun getInt(key: String): Int {
        val `val` = get(key, Int::class.javaPrimitiveType!!)
        return `val` ?: 0
    }

    override fun getBoolean(key: String): Boolean {
        val `val` = get(key, Boolean::class.javaPrimitiveType!!)
        return `val` ?: false
    }

    override fun put(key: String, value: Any?): Boolean {
        // The result comes from the last enabled layer, so storage overrides memory. For example,
        // a failed memory write followed by a successful storage write returns true. With no layer
        // enabled the result is true. clear and remove follow the same rule.
        var flag = true
        if (mBuilder.memoryEnabled) {
            flag = putToMemory(key, value)
        }
        if (mBuilder.localEnabled) {
            flag = putToStorage(key, value)
        }
        return flag
    }

    override fun clear(): Boolean {
        var flag = true
        if (mBuilder.memoryEnabled) {
            flag = clearMemory()
        }
        if (mBuilder.localEnabled) {
            flag = clearStorage()
        }
        return flag
    }

    override fun remove(key: String): Boolean {
        var flag = true
        if (mBuilder.memoryEnabled) {
            flag = removeFromMemory(key)
        }
        if (mBuilder.localEnabled) {
            flag = removeFromStorage(key)
        }
        return flag
    }

    override fun remove(key: String, callback: Callback2<Boolean?>?) {
        TaskExecutor.execute {
            val result = remove(key)
            TaskExecutor.postOnMain { callback?.onResult(result) }
        }
    }

    override fun clear(callback: Callback2<Boolean?>?) {
        TaskExecutor.execute {
            val result = clear()
            TaskExecutor.postOnMain { callback?.onResult(result) }
        }
    }

    override fun <T> getFromMemory(key: String): T? {
        // The cast is unchecked because of erasure, so a value stored under another type fails
        // where the caller uses it, not here.
        val `object` = if (mBuilder.memoryCache != null) mBuilder.memoryCache!!.get<Any>(groupKey, key) else null
        return `object` as T?
    }

    override fun putToMemory(key: String, value: Any?): Boolean {
        // A missing memory cache counts as success.
        return if (mBuilder.memoryCache != null) mBuilder.memoryCache!!.put(groupKey, key, value) else true
    }

    override fun <T> getFromStorage(key: String, type: Type?): T? {
        val `object`: Any?
        try {
            // Any failure returns null: a null localStorage or serializer hitting !!, a decrypt
            // error, or a deserialize error. The stack trace is printed only when
            // LoggerHolder.enabled is set.
            var value = mBuilder.localStorage!![filePath, key]
            `object` = if (value == null) {
                null
            } else {
                // Decryption runs only when encryption is enabled and an encryptor is set.
                if (mBuilder.encryptEnabled && mBuilder.encryptor != null) {
                    value = mBuilder.encryptor!!.decrypt(value)
                }
                mBuilder.serializer!!.deserialize<Any>(value, type)
            }
        } catch (e: Exception) {
            if (LoggerHolder.enabled) {
                e.printStackTrace()
            }
            return null
        }
        return `object` as T?
    }

    override fun putToStorage(key: String, value: Any?): Boolean {
        // When no storage is configured, the write counts as success.
        if (mBuilder.localStorage != null) {
            try {
                // A null serialized value deletes the key instead of storing it. When encryption
                // is enabled the encryptor is required; if it is null, the !! throws and the catch
                // returns false.
                val serializedValue = mBuilder.serializer!!.serialize(value)
                if (serializedValue != null) {
                    var valueToPut: ByteArray?
                    valueToPut = if (mBuilder.encryptEnabled) {
                        mBuilder.encryptor!!.encrypt(serializedValue)
                    } else {
                        serializedValue
                    }
                    return mBuilder.localStorage!!.put(filePath, key, valueToPut)
                } else {
                    return mBuilder.localStorage!!.remove2(filePath, key)
                }
            } catch (e: Exception) {
                if (LoggerHolder.enabled) {
                    e.printStackTrace()
                }
                return false
            }
        }
        return true
    }

    override fun removeFromMemory(key: String): Boolean {
        return if (mBuilder.memoryCache != null) mBuilder.memoryCache!!.remove(groupKey, key) else true
    }

    override fun removeFromStorage(key: String): Boolean {
        // Storage removals and clears act on filePath, while the memory ones act on groupKey.
        return if (mBuilder.localStorage != null) mBuilder.localStorage!!.remove2(filePath, key) else true
    }

    override fun clearMemory(): Boolean {
        return if (mBuilder.memoryCache != null) mBuilder.memoryCache!!.clear(groupKey) else true
    }

    override fun clearStorage(): Boolean {
        return if (mBuilder.localStorage != null) mBuilder.localStorage!!.clear2(filePath) else true
    }
}
