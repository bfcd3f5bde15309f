/*
 * Callback with every listener hook as a no-op, so a subclass overrides only the hooks it needs. T
 * is still captured by the inherited no-argument constructor.
 */
package com.miretor.stl.http.callback

import com.miretor.stl.http.Response
import com.miretor.stl.http.exception.HttpException
import com.miretor.stl.http.request.RequestBuilder

/**
 * 该类不考虑requestBuilder的信息以及response的详细信息，这在某些情况下并不够用
 *
 */
abstract class SimpleCallback<T> : Callback<T>() {

    override fun onStart() {}

    /**
     * Rejects every value unless overridden.
     */
    override fun accept(value: T?): Boolean {
        return false
    }

    override fun onSuccess(request: RequestBuilder<*>, responseData: Response<T?>) {}

    override fun onFailure(request: RequestBuilder<*>, t: HttpException) {}

    override fun onFinish(finished: Boolean) {}

    override fun onProgress(current: Long,total: Long) {}

    override fun onComplete(request: RequestBuilder<*>, responseData: Response<T>) {
    }
}
