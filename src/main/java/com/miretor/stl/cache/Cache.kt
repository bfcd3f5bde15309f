/*
 * Defines a two-layer key-value cache contract, with an object cache in memory and a byte store in
 * storage, together with the builder that configures it. A Builder collects the layers, the
 * serializer, an optional encryptor, and the path and group that locate stored data. build then
 * validates these settings and hands the builder itself to a new DefaultCache, which reads all of
 * its configuration from it. Subclasses implement the per-layer methods, which DefaultCache
 * combines into the KeyValueStore operations. The companion sets the task executor level and the
 * shared logger.
 */
package com.miretor.stl.cache

import com.miretor.stl.cache.encrypt.Encryptor
import com.miretor.stl.cache.log.Logger
import com.miretor.stl.cache.log.LoggerHolder
import com.miretor.stl.cache.serialize.Serializer
import com.miretor.stl.cache2.BytesCache
import com.miretor.stl.cache2.ObjectCache
import java.lang.reflect.Type

abstract class Cache : KeyValueStore {

    /**
     * Set only by Builder.build, so a Cache must come from a Builder. The cache keeps that same
     * Builder object, so later changes to the builder are seen by the cache. This includes the
     * type field that DefaultCache.get writes.
     */
    protected lateinit var mBuilder: Builder

    /**
     * Returns a shallow copy, so the copy shares the memory cache, storage, serializer and
     * encryptor instances. Calling it before mBuilder is set throws, because mBuilder is lateinit.
     */
    fun copyBuilder(): Builder? {
        return mBuilder.copy()
    }

    /**
     * These are per-layer operations: the memory methods act on the object cache and the storage
     * methods act on serialized bytes. Each returns either the value found (or null) or a success
     * flag.
     */
    abstract fun <T> getFromMemory(key: String): T?

    abstract fun <T> getFromStorage(key: String, type: Type?): T?

    abstract fun putToMemory(key: String, value: Any?): Boolean

    abstract fun putToStorage(key: String, value: Any?): Boolean

    abstract fun removeFromMemory(key: String): Boolean

    abstract fun removeFromStorage(key: String): Boolean

    abstract fun clearMemory(): Boolean

    abstract fun clearStorage(): Boolean

    class Builder : Cloneable {
        var memoryCache: ObjectCache? = null
        var localStorage: BytesCache? = null
        var serializer: Serializer? = null
        /**
         * No builder method sets this; DefaultCache.get writes the requested type here on each
         * call.
         */
        var type: Type? = null
        var encryptor: Encryptor? = null
        var path: String? = null
        var group: String? = null
        /**
         * These flags, not the mere presence of a layer object, decide whether DefaultCache
         * touches a layer.
         */
        var memoryEnabled = false
        var localEnabled = false
        var encryptEnabled = false

        fun withMemoryCache(memoryCache: ObjectCache?): Builder {
            this.memoryCache = memoryCache
            return this
        }

        fun withLocalStorage(localStorage: BytesCache): Builder {
            this.localStorage = localStorage
            return this
        }

        fun withSerializer(serialize: Serializer): Builder {
            this.serializer = serialize
            return this
        }

        fun withEncryptor(encryptor: Encryptor?): Builder {
            this.encryptor = encryptor
            return this
        }

        fun withPath(path: String): Builder {
            this.path = path
            return this
        }

        fun withGroup(group: String): Builder {
            this.group = group
            return this
        }

        fun withMemoryEnabled(enabled: Boolean): Builder {
            memoryEnabled = enabled
            return this
        }

        fun withLocalEnabled(enabled: Boolean): Builder {
            localEnabled = enabled
            return this
        }

        fun withEncryptEnabled(enabled: Boolean): Builder {
            encryptEnabled = enabled
            return this
        }

        /**
         * Validation covers only the local layer: enabling it without a serializer throws
         * RuntimeException. Memory and encryption settings are not checked.
         */
        fun build(): Cache {
            validate()
            val cache: Cache = DefaultCache()
            cache.mBuilder = this
            return cache
        }

        public override fun clone(): Any {
            return copy()
        }

        /**
         * Object.clone copies fields only, so both builders reference the same layer objects.
         * Because Builder implements Cloneable, super.clone does not throw
         * CloneNotSupportedException here.
         */
        fun copy(): Builder {
            var copy: Builder? = null
            try {
                copy = super.clone() as Builder
            } catch (e: CloneNotSupportedException) {
                e.printStackTrace()
            }
            return copy!!
        }

        private fun validate() {
            if (localEnabled && serializer == null) {
                throw RuntimeException("enable local cache serialize must not be null.")
            }
        }
    }

    companion object {

        /**
         * Passes level 1 to TaskExecutor.init before storing the logger in LoggerHolder.
         */
        @JvmStatic
        fun setLogger(logger: Logger?) {
            setLoggerLevel(1, logger)
        }

        @JvmOverloads
        fun setLoggerLevel(level: Int = 1, logger: Logger? = null) {
            TaskExecutor.init(level)
            LoggerHolder.logger = logger
        }
    }
}
