/*
 * Mutable holder for one request's signing output: url id, request id, encrypted key, sign and
 * timestamp. Signer fills it through the fluent with methods, which return this for chaining. The
 * plain getters and setters let callers read or override the fields later, and create() returns a
 * new empty instance.
 */
package com.bralavia.component.http.sign

class SignParams {
    private var url: String? = null
    private var requestId: String? = null
    private var key: String? = null
    private var sign: String? = null
    private var timestamp: String? = null

    /**
     * The with methods take non-null values, while the setX methods also accept null.
     */
    fun withUrl(url: String): SignParams {
        this.url = url
        return this
    }

    fun withRequestId(requestId: String): SignParams {
        this.requestId = requestId
        return this
    }

    fun withKey(key: String): SignParams {
        this.key = key
        return this
    }

    fun withSign(sign: String): SignParams {
        this.sign = sign
        return this
    }

    fun withTimestamp(timestamp: String): SignParams {
        this.timestamp = timestamp
        return this
    }

    fun getUrl(): String? {
        return url
    }

    fun setUrl(url: String?) {
        this.url = url
    }

    fun getRequestId(): String? {
        return requestId
    }

    fun setRequestId(requestId: String?) {
        this.requestId = requestId
    }

    fun getKey(): String? {
        return key
    }

    fun setKey(key: String?) {
        this.key = key
    }

    fun getSign(): String? {
        return sign
    }

    fun setSign(sign: String?) {
        this.sign = sign
    }

    fun getTimestamp(): String? {
        return timestamp
    }

    fun setTimestamp(timestamp: String?) {
        this.timestamp = timestamp
    }

    companion object Factory {
        fun create(): SignParams {
            return SignParams()
        }
    }
}
