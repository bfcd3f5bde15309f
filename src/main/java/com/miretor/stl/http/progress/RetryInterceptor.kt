/*
 * Re-sends a request whose response is not successful and returns the last response.
 */
package com.miretor.stl.http.progress

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class RetryInterceptor(private var maxRetryCount: Int) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // retryCount counts the attempts made. With maxRetryCount 3 and constant failures it goes
        // 1, 2, 3, so the request is sent three times; a value of 0 or 1 sends it once.
        var retryCount = 1
        var response = chain.proceed(request)

        while (!response.isSuccessful && retryCount < maxRetryCount) {
            retryCount++
            response.close()
            response = chain.proceed(request)
        }

        return response
    }
}
