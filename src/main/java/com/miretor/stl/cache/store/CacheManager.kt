/*
 * Builds the shared caches from an InitConfig and publishes them through companion properties, so
 * a CacheManager must be constructed before any of them is read. Three scoped caches store through
 * PrefsCache, followed by one memory cache and one file-backed HTTP cache. Two CacheStorage
 * objects then lay out the on-disk directories, and the instance members report their sizes or
 * wipe them.
 */
package com.miretor.stl.cache.store

import android.content.Context
import com.miretor.stl.cache.Cache
import com.miretor.stl.cache.log.LoggerHolder
import com.miretor.stl.cache2.FileCache
import com.miretor.stl.cache2.MemoryCache
import com.miretor.stl.cache2.PrefsCache
import java.io.File

class CacheManager(context: Context, config: InitConfig) {
    init {
        LoggerHolder.enabled = config.isEnabled

        // Encryption is switched on only when the scope's CacheConfig carries an encryptor.
        scopeUninstall = Cache.Builder().withLocalEnabled(true)
            .withLocalStorage(PrefsCache(context))
            .withPath(config.uninstallConfig.name)
            .withSerializer(config.uninstallConfig.serializer)
            .withEncryptEnabled(config.uninstallConfig.encryptor != null)
            .withEncryptor(config.uninstallConfig.encryptor).build()

        // Starts from a copy of the uninstall builder, so it keeps PrefsCache local storage and
        // replaces only the path, serializer and encryption.
        scopeLogout = scopeUninstall.copyBuilder()!!.withPath(config.logoutConfig.name)
            .withSerializer(config.logoutConfig.serializer)
            .withEncryptEnabled(config.logoutConfig.encryptor != null)
            .withEncryptor(config.logoutConfig.encryptor).build()

        scopeUpdate = scopeUninstall.copyBuilder()!!.withPath(config.updateConfig.name)
            .withSerializer(config.updateConfig.serializer)
            .withEncryptEnabled(config.updateConfig.encryptor != null)
            .withEncryptor(config.updateConfig.encryptor).build()

        categoryMemory = Cache.Builder().withPath("memory")
            .withMemoryCache(MemoryCache(200))
            .withMemoryEnabled(true)
            .build()

        // The path is absolute, so the name "http" gives <cacheDir>/http; the scoped caches above
        // use the bare config name instead.
        categoryHttp = Cache.Builder()
            .withPath(File(context.cacheDir.absolutePath, config.httpConfig.name).absolutePath)
            .withLocalEnabled(true)
            .withLocalStorage(FileCache())
            .withSerializer(config.httpConfig.serializer)
            .withEncryptEnabled(config.httpConfig.encryptor != null)
            .withEncryptor(config.httpConfig.encryptor).build()

        // Passing false prefers external storage, while the second object always uses internal
        // storage.
        CacheManager.storageExternal = CacheStorage().apply {
            init(context, false)
        }

        CacheManager.storageInternal = CacheStorage().apply {
            init(context, true)
        }
    }

    interface InitConfig {
        val isEnabled: Boolean

        val uninstallConfig: CacheConfig

        val logoutConfig: CacheConfig

        val updateConfig: CacheConfig

        val httpConfig: CacheConfig
    }

    val cacheSize: Long get() = storageExternal.size + storageInternal.size
    val dataSize: Long get() = storageExternal.dataSize + storageInternal.dataSize

    /**
     * Directories are recreated after deletion, so the layout set up by CacheStorage.init exists
     * again for later lookups.
     */
    fun clearCacheFiles() {
        storageInternal.clearCacheDirs()
        storageExternal.clearCacheDirs()

        storageInternal.createDirs()
        storageExternal.createDirs()
    }

    /**
     * Removes each data directory, including its resource subfolder, then restores the empty
     * layout.
     */
    fun clearCacheData() {
        storageInternal.clearDataDir()
        storageExternal.clearDataDir()

        storageInternal.createDirs()
        storageExternal.createDirs()
    }

    companion object {
        lateinit var scopeUninstall: Cache
            private set
        lateinit var scopeLogout: Cache
            private set
        lateinit var scopeUpdate: Cache
            private set

        lateinit var categoryMemory: Cache
            private set
        lateinit var categoryHttp: Cache
            private set

        lateinit var storageExternal: CacheStorage
            private set
        lateinit var storageInternal: CacheStorage
            private set
    }
}
