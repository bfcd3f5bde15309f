/*
 * Hooks for one async request: start, progress as current and total counts, a completed response,
 * success or failure, and a final finished flag.
 */
package com.miretor.stl.http.callback

import com.miretor.stl.http.Response
import com.miretor.stl.http.exception.HttpException
import com.miretor.stl.http.request.RequestBuilder

interface CallbackListener<T> {

    fun onStart()

    fun onComplete(request: RequestBuilder<*>, responseData: Response<T>)

    fun onSuccess(request: RequestBuilder<*>, responseData: Response<T?>)

    fun onFailure(request: RequestBuilder<*>, t: HttpException)

    fun onProgress(current: Long, total: Long)

    fun onFinish(finished: Boolean)
}
