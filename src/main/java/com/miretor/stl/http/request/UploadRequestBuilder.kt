/*
 * Builds a POST upload request holding params, an optional body and a list of file parts, then
 * queues it on HttpEngine with a callback. Each FilePart records a part name, the file and its
 * content type, and the parts keep the order they were added in. fieldName defaults to "data", and
 * readTimeout starts at 30000.
 */
package com.miretor.stl.http.request

import com.miretor.stl.http.Action
import com.miretor.stl.http.HttpEngine
import com.miretor.stl.http.Method
import com.miretor.stl.http.callback.Callback
import java.io.File

class UploadRequestBuilder internal constructor(client: HttpEngine) :
    RequestBuilder<UploadRequestBuilder>(client) {

    var params: MutableMap<String, Any>? = null
        private set

    var body: Any? = null
        private set

    var fieldName: String = "data"
        private set

    var files: MutableList<FilePart>? = null
        private set

    override val action: Action
        get() = Action.UPLOAD

    override val method: Method
        get() = Method.POST

    fun fieldName(key: String): UploadRequestBuilder {
        fieldName = key
        return this
    }

    fun body(value: Any): UploadRequestBuilder {
        body = value
        return this
    }

    init {
        this.readTimeout = 30000
    }

    override fun <T> execute(callback: Callback<T>) {
        httpClient.enqueue(this, callback)
    }

    fun params(params: MutableMap<String, Any>): UploadRequestBuilder {
        // Keeps the caller's map itself, so later param calls add to it.
        this.params = params
        return this
    }

    fun param(key: String, value: Any): UploadRequestBuilder {
        if (params == null) {
            params = HashMap(1)
        }
        params!![key] = value
        return this
    }
    
    fun file(name: String, file: File): UploadRequestBuilder {
        // Creates the list on the first file; parts with the same name are all kept, not replaced.
        if (files == null) {
            files = ArrayList()
        }
        // Without an explicit type, each file is tagged application/octet-stream.
        files!!.add(FilePart(name, file, "application/octet-stream"))
        return this
    }

    fun file(name: String, file: File, contentType: String): UploadRequestBuilder {
        if (files == null) {
            files = ArrayList()
        }
        files!!.add(FilePart(name, file, contentType))
        return this
    }

    class FilePart(var name: String, var file: File, var contentType: String)
}
