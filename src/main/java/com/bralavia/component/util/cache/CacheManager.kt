/*
 * Builds the app's categorized caches and exposes them, along with routines to measure and clear
 * them. init must run first: it creates a library cache manager with four named, encrypted scopes
 * sharing one AesCipher, then copies its scope, category and storage objects into the lateinit
 * fields. computeCacheSize and clearCache do their work in AsyncTasks and report back through
 * CacheCallback, and clearCache also posts clearedEventKey. The remaining clear helpers combine
 * scopes for memory, logout, update or full wipes.
 */
package com.bralavia.component.util.cache

import android.content.Context
import android.os.AsyncTask
import android.os.Build
import android.webkit.WebStorage
import android.webkit.WebView
import androidx.annotation.RequiresApi
import com.miretor.btl.image.ImageLoader
import com.miretor.stl.cache.Cache
import com.miretor.stl.cache.store.CacheConfig
import com.miretor.stl.cache.store.CacheStorage
import com.miretor.stl.eventbus.EventBusManager
import com.miretor.stl.security.SecurityUtil
import com.miretor.stl.util.thread.ThreadUtils
import com.bralavia.component.util.AppContext

object CacheManager {

    /**
     * Posted after clearCache finishes; mutable, so callers can change it before clearing.
     */
    var clearedEventKey = "event_cleared_app_cache"

    /**
     * Assigned in init; the tasks use it to measure size and delete cache files.
     */
    private lateinit var categoryCache: com.miretor.stl.cache.store.CacheManager

    /**
     * 卸载后清空
     */
    @JvmStatic
    lateinit var APP: Cache

    /**
     * 登出后清空
     */
    @JvmStatic
    lateinit var LOGOUT: Cache

    /**
     * 升级后清空
     */
    @JvmStatic
    lateinit var UPDATE: Cache

    /**
     * http缓存管理
     */
    @JvmStatic
    lateinit var HTTP: Cache

    /**
     * 内存缓存类目
     */
    @JvmStatic
    lateinit var MEMORY: Cache

    /**
     * 外存缓存
     */
    @JvmStatic
    lateinit var STORAGE_EXTERNAL: CacheStorage

    /**
     * 内存缓存
     */
    @JvmStatic
    lateinit var STORAGE_INTERNAL: CacheStorage

    /**
     * Every lateinit field throws UninitializedPropertyAccessException until this has run.
     */
    @JvmStatic
    fun init(context: Context) {
        // Key and IV come from the application context, not from the passed context.
        val key = SecurityUtil.getAESKey(AppContext.getContext())
        val iv = SecurityUtil.getAESIV(AppContext.getContext())
        val encryptor = AesCipher(key, iv)
        categoryCache = com.miretor.stl.cache.store.CacheManager(
            context,
            object : com.miretor.stl.cache.store.CacheManager.InitConfig {

                // Re-evaluated on every read, so caching follows whether AppContext has been
                // initialized.
                override val isEnabled: Boolean get() {
                    return AppContext.isInitialized()
                }

                // Each getter builds a new CacheConfig on every access, but all of them share the
                // same encryptor.
                override val uninstallConfig: CacheConfig
                    get() = CacheConfig("storage_device_info", encryptor)

                override val logoutConfig: CacheConfig
                    get() = CacheConfig("storage_generic", encryptor)

                override val updateConfig: CacheConfig
                    get() = CacheConfig("storage_update_clear", encryptor)

                override val httpConfig: CacheConfig
                    get() = CacheConfig("http_cache", encryptor)

            }
        )
        // Read only after the library manager has been constructed above.
        APP = com.miretor.stl.cache.store.CacheManager.scopeUninstall
        LOGOUT = com.miretor.stl.cache.store.CacheManager.scopeLogout
        UPDATE = com.miretor.stl.cache.store.CacheManager.scopeUpdate
        HTTP = com.miretor.stl.cache.store.CacheManager.categoryHttp
        MEMORY = com.miretor.stl.cache.store.CacheManager.categoryMemory
        STORAGE_EXTERNAL = com.miretor.stl.cache.store.CacheManager.storageExternal
        STORAGE_INTERNAL = com.miretor.stl.cache.store.CacheManager.storageInternal
    }

    @JvmStatic
    fun computeCacheSize(listener: CacheCallback) {
        // AsyncTask.execute must be called on the main thread, and the callback also runs there.
        CacheSizeTask(listener).execute()
    }

    @JvmStatic
    fun clearCache(listener: CacheCallback) {
        ClearCacheTask(listener).execute()
    }

    /**
     * HTTP is cleared together with memory, and likewise in every other clear helper.
     */
    @JvmStatic
    fun clearMemoryCaches() {
        MEMORY.clear()
        HTTP.clear()
    }

    @JvmStatic
    fun clearLogoutCaches() {
        LOGOUT.clear()
        HTTP.clear()
    }

    /**
     * Wipes all four scopes plus the cache and data directories of both storages; the memory
     * category is handled by clearMemoryCaches instead.
     */
    @JvmStatic
    fun clearAllCaches() {
        APP.clear()
        UPDATE.clear()
        HTTP.clear()
        LOGOUT.clear()
        STORAGE_INTERNAL.clearCacheDirs()
        STORAGE_INTERNAL.clearDataDir()
        STORAGE_EXTERNAL.clearCacheDirs()
        STORAGE_EXTERNAL.clearDataDir()
    }

    /**
     * An update also drops the logout scope, HTTP and WebView data, but keeps the uninstall scope.
     */
    @JvmStatic
    fun clearUpdateCaches(context: Context?) {
        UPDATE.clear()
        clearLogoutCaches()
        clearWebViewCache(context)
    }

    /**
     * Creates a throwaway WebView only to call clearCache(true) and then destroys it; exceptions,
     * such as those from a null context, are swallowed so callers continue.
     */
    private fun clearWebViewCache(context: Context?) {
        try {
            val webView = WebView(context)
            webView.clearCache(true)
            WebStorage.getInstance().deleteAllData()
            webView.destroy()
        } catch (e: Exception) {
            // IGNORE
        }

    }

    /**
     * 计算缓存文件大小
     */
    private class CacheSizeTask(private val mCallback: CacheCallback) : AsyncTask<Void, Void, Long>() {

        override fun doInBackground(vararg voids: Void): Long? {
            // Sums the library cache size and the image loader's cache size.
            return categoryCache.cacheSize + ImageLoader.cacheSize
        }

        override fun onPostExecute(result: Long?) {
            // A null result is passed on as null.
            mCallback.onResult(result?.toDouble())
        }
    }

    /**
     * 清除缓存
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private class ClearCacheTask(private val mCallback: CacheCallback) : AsyncTask<Void, Void, Void>() {

        /**
         * Logout data and cache files are removed here on the worker thread; the WebView and image
         * work is handed to ThreadUtils.post and may finish after onPostExecute.
         */
        override fun doInBackground(vararg voids: Void): Void? {
            // 清除登录缓存
            LOGOUT.clear()
            // 清除缓存目录下的文件
            categoryCache.clearCacheFiles()
            // 清除webView和图片缓存
            ThreadUtils.post(Runnable {
                // 清除Webview缓存
                clearWebViewCache(AppContext.getContext())
                // 清除一级缓存
                ImageLoader.clearMemoryCache()
            })

            return null
        }

        /**
         * 清除缓存成功
         */
        override fun onPostExecute(aVoid: Void?) {
            // Reports 0.0 as the new size before broadcasting the cleared event.
            mCallback.onResult(0.0)
            // TODO: 带参的注册、发送、取消注册呢？
            EventBusManager.postAction(clearedEventKey)
        }
    }
}
