/*
 * Builds a GET request with string params. execute queues it on HttpEngine with a callback, while
 * parseAs runs it through HttpEngine.execute and returns a typed Response.
 */
package com.miretor.stl.http.request

import com.miretor.stl.http.Action
import com.miretor.stl.http.HttpEngine
import com.miretor.stl.http.Response
import com.miretor.stl.http.Method
import com.miretor.stl.http.callback.Callback
import java.lang.reflect.Type

class GetRequestBuilder internal constructor(client: HttpEngine) :
    CacheableRequestBuilder<GetRequestBuilder>(client) {

    var params: MutableMap<String, String>? = null
        private set

    override val action: Action
        get() = Action.REQUEST

    override val method: Method
        get() = Method.GET

    override fun <T> execute(callback: Callback<T>) {
        httpClient.enqueue(this, callback)
    }

    fun <T> parseAs(type: Type): Response<T> {
        return httpClient.execute(this, type)
    }

    fun params(params: MutableMap<String, String>): GetRequestBuilder {
        // Stores the caller's map itself, so later param calls write into that map.
        this.params = params
        return this
    }

    fun param(key: String, value: String): GetRequestBuilder {
        // Creates the map on first use; a repeated key replaces its earlier value.
        if (params == null) {
            params = HashMap(1)
        }
        params!![key] = value
        return this
    }
}
