/*
 * Builds a GET download request that is queued on HttpEngine. Its target file is named by the
 * cache key inside storeDir, and its read timeout starts at 30000.
 */
package com.miretor.stl.http.request

import com.miretor.stl.http.Action
import com.miretor.stl.http.HttpEngine
import com.miretor.stl.http.Method
import com.miretor.stl.http.callback.Callback
import java.io.File

class DownloadRequestBuilder internal constructor(client: HttpEngine) :
    CacheableRequestBuilder<DownloadRequestBuilder>(client) {

    var storeDir: File? = null
        private set

    val targetFile: File
        get() = File(storeDir, cacheKey)

    override val action: Action
        get() = Action.DOWNLOAD

    override val method: Method
        get() = Method.GET

    init {
        this.readTimeout = 30000
    }

    override fun <T> execute(callback: Callback<T>) {
        httpClient.enqueue(this, callback)
    }

    fun storeDir(storeDirPath: File): DownloadRequestBuilder {
        this.storeDir = storeDirPath
        return this
    }
}
