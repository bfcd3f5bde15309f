/*
 * Contract for the transport behind HttpClient. The engine is registered with its client and
 * cancels by tag. It runs get and post synchronously into a Response typed by the given Type, and
 * queues all four request kinds asynchronously, reporting through a Callback.
 */
package com.miretor.stl.http

import com.miretor.stl.http.callback.Callback
import com.miretor.stl.http.request.DownloadRequestBuilder
import com.miretor.stl.http.request.GetRequestBuilder
import com.miretor.stl.http.request.PostRequestBuilder
import com.miretor.stl.http.request.UploadRequestBuilder
import java.lang.reflect.Type

interface HttpEngine {

    fun register(client: HttpClient)

    fun cancel(tag: Any?)

    fun <T> execute(request: GetRequestBuilder, type: Type):Response<T>

    fun <T> execute(request: PostRequestBuilder, type: Type):Response<T>

    fun <T> enqueue(request: DownloadRequestBuilder, callback: Callback<T>)

    fun <T> enqueue(request: GetRequestBuilder, callback: Callback<T>)

    fun <T> enqueue(request: PostRequestBuilder, callback: Callback<T>)

    fun <T> enqueue(request: UploadRequestBuilder, callback: Callback<T>)

}
