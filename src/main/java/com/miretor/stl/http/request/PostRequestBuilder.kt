/*
 * Builds a POST request carrying params of any value type and an optional body object. execute
 * queues it on HttpEngine with a callback, while parseAs runs it through HttpEngine.execute and
 * returns a typed Response.
 */
package com.miretor.stl.http.request

import com.miretor.stl.http.Action
import com.miretor.stl.http.HttpEngine
import com.miretor.stl.http.Response
import com.miretor.stl.http.Method
import com.miretor.stl.http.callback.Callback
import java.lang.reflect.Type

class PostRequestBuilder internal constructor(client: HttpEngine) :
    CacheableRequestBuilder<PostRequestBuilder>(client) {

    var params: MutableMap<String, Any>? = null
        private set

    var body: Any? = null
        private set

    override val action: Action
        get() = Action.REQUEST

    override val method: Method
        get() = Method.POST

    override fun <T> execute(callback: Callback<T>) {
        httpClient.enqueue(this, callback)
    }

    fun <T> parseAs(type: Type): Response<T> {
        return httpClient.execute(this, type)
    }

    fun params(params: MutableMap<String, Any>): PostRequestBuilder {
        // Keeps the passed map itself, so later param calls add to the caller's map.
        this.params = params
        return this
    }

    fun param(key: String, value: Any): PostRequestBuilder {
        // Creates the map lazily; a repeated key replaces its earlier value.
        if (params == null) {
            params = HashMap(1)
        }
        params!![key] = value
        return this
    }

    fun body(body: Any): PostRequestBuilder {
        this.body = body
        return this
    }
}
