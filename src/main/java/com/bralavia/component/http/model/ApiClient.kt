/*
 * Sends app requests through the shared Http client with a User-Agent header built from
 * AppDeviceInfo. The get overloads and getWithCache build a BizParameter from HttpConfig's user id
 * and token, the device token and an api number. They copy the caller's params into its data map
 * and POST it as the body. That body type is what ClientInitializer's AuthInterceptor signs.
 * getPlain sends a bare GET. The upload and download methods send a file or store a response in a
 * directory.
 */
package com.bralavia.component.http.model

import com.miretor.stl.http.CacheStrategy
import com.miretor.stl.http.request.DownloadRequestBuilder
import com.miretor.stl.http.request.GetRequestBuilder
import com.bralavia.component.http.AppDeviceInfo
import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.Http
import com.bralavia.component.http.config.HttpConfig
import java.io.File

open class ApiClient {

    /**
     * The default api number is 1.
     */
    private fun createDefaultBuilder(): BizParameter.Builder {
        return createBuilder(1)
    }

    /**
     * A new map is built on every call, so each request gets its own header map.
     */
    private fun userAgentHeaders(): MutableMap<String, String> {
        val headers = HashMap<String, String>()
        headers["User-Agent"] = AppDeviceInfo.get().toString()
        return headers
    }

    /**
     * Returns an empty HashMap, exposed to callers as a read-only Map.
     */
    fun newParams(): Map<String, Any> {
        return HashMap()
    }


    /**
     * A null user id or token becomes an empty string when the body is built. A null
     * AppDeviceInfo.utdidMd5 makes build() throw, because BizParameter's init requires a device
     * token.
     */
    private fun createBuilder(api: Int): BizParameter.Builder {
        val builder = BizParameter.Builder()
        builder.userId(HttpConfig.getInstance().userId)
        builder.token(HttpConfig.getInstance().userToken)
        builder.deviceToken(AppDeviceInfo.utdidMd5)
        builder.api(api)
        return builder
    }

    /**
     * Each shorter overload fills in defaults and forwards, for example get(url, cb) becomes
     * get(url, null, cb, 1).
     */
    fun <T> get(url: String, callback: BizResponseCallback<T>) {
        get(url, null, callback)
    }

    fun <T> get(url: String, params: Map<String, *>?,
                         callback: BizResponseCallback<T>) {
        get(url, params, callback, 1)
    }

    fun <T> get(url: String, callback: BizResponseCallback<T>, api: Int) {
        get(url, null, callback, api)
    }

    /**
     * Sends a POST, not a GET. When params is null, the body's data ends up as an empty map,
     * created in BizParameter's init.
     */
    fun <T> get(url: String, params: Map<String, *>?,
                         callback: BizResponseCallback<T>, api: Int) {
        val builder = createBuilder(api)
        if (params != null) {
            for ((key, value) in params) {
                builder.addDataParam(key, value)
            }
        }
        Http.client.post(url)
                .headers(userAgentHeaders())
                .body(builder.build())
                .execute(callback)
    }

    /**
     * Same body as get with api 1, but asks the client for CACHE_AND_NETWORK, so the callback may
     * receive a cached result as well as the network one.
     */
    fun <T> getWithCache(url: String, params: Map<String, *>?,
                         callback: BizResponseCallback<T>) {
        val builder = createDefaultBuilder()
        if (params != null) {
            for ((key, value) in params) {
                builder.addDataParam(key, value)
            }
        }
        Http.client.post(url)
                .headers(userAgentHeaders())
                .cacheStrategy(CacheStrategy.CACHE_AND_NETWORK)
                .body(builder.build())
                .execute(callback)
    }

    /**
     * No BizParameter is sent here, so the request carries no auth fields.
     */
    fun <T> getPlain(url: String, callback: BizResponseCallback<T>) {
        Http.client.get(url).headers(userAgentHeaders()).execute(callback)
    }

    /**
     * Sends the file at filePath under the form name fileName.
     */
    fun <T> upload(url: String, fileName: String, filePath: String, params: Map<String, *>?,
                            callback: BizResponseCallback<T>) {
        val builder = createDefaultBuilder()
        if (params != null) {
            for ((key, value) in params) {
                builder.addDataParam(key, value)
            }
        }
        Http.client.upload(url)
                .headers(userAgentHeaders())
                .file(fileName, File(filePath))
                .execute(callback)
    }

    fun <T> uploadFile(url: String, file: File, params: Map<String, *>?,
                                callback: BizResponseCallback<T>) {
        val builder = createDefaultBuilder()
        if (params != null) {
            for ((key, value) in params) {
                builder.addDataParam(key, value)
            }
        }
        Http.client.download(url)
                .headers(userAgentHeaders())
                .storeDir(file)
                .execute(callback)
    }

    /**
     * The chain is cast to DownloadRequestBuilder before execute, and the cast throws
     * ClassCastException if the chain yields another type. cacheKey is passed on to the download
     * request.
     */
    fun downloadFile(url: String, file: File, params: Map<String, *>?, cacheKey: String,
                         callback: BizResponseCallback<File>) {
        val builder = createDefaultBuilder()
        if (params != null) {
            for ((key, value) in params) {
                builder.addDataParam(key, value)
            }
        }
        (Http.client.download(url)
                .headers(userAgentHeaders())
                .storeDir(file)
                .cacheKey(cacheKey) as DownloadRequestBuilder)
                .execute(callback)
    }
}
