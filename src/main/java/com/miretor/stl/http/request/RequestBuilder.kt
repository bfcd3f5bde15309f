/*
 * Base of the fluent request builders. Each setter stores a value and returns self, which is cast
 * to the concrete subtype T so chained calls keep the subtype's methods. Subclasses supply action,
 * method and execute, and execute hands the builder to HttpEngine. The three Long timeouts start
 * at -1, and the tag starts unset.
 */
package com.miretor.stl.http.request

import com.miretor.stl.http.Action
import com.miretor.stl.http.HttpEngine
import com.miretor.stl.http.Method
import com.miretor.stl.http.callback.Callback

abstract class RequestBuilder<T : RequestBuilder<T>> internal constructor(val httpClient: HttpEngine) {

    var url: String? = null
    var headers: MutableMap<String, String>? = null
    var timeout: Int = 0

    private var customTag: Any? = null

    /**
     * 默认使用url作为tag
     */
    val tag: Any
        get() {
            // Without a custom tag, the URL is copied in on first read and kept. Reading tag
            // before url is set throws.
            if (customTag == null) {
                customTag = url
            }
            return customTag!!
        }
    var connectTimeout: Long = -1L
    var readTimeout: Long = -1L
    var writeTimeout: Long = -1L

    protected var self: T

    init {
        // This unchecked cast holds only when each subclass names itself as T, as every builder
        // here does.
        self = this as T
    }

    fun url(url: String): T {
        this.url = url
        return self
    }

    fun headers(header: MutableMap<String, String>): T {
        this.headers = header
        return self
    }

    fun header(key: String, value: String): T {
        if (headers == null) {
            headers = HashMap(1)
        }
        headers!![key] = value
        return self
    }

    fun timeout(timeout: Int): T {
        this.timeout = timeout
        return self
    }

    fun tag(tag: Any): T {
        this.customTag = tag
        return self
    }

    fun connectTimeout(connectTimeout: Long): T {
        this.connectTimeout = connectTimeout
        return self
    }

    fun readTimeout(readTimeout: Long): T {
        this.readTimeout = readTimeout
        return self
    }

    fun writeTimeout(writeTimeout: Long): T {
        this.writeTimeout = writeTimeout
        return self
    }

    abstract val action: Action
    abstract val method: Method

    abstract fun <T> execute(callback: Callback<T>)
}
