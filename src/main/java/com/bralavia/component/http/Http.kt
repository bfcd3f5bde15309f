/*
 * Keeps one shared HttpClient and sends the library's log lines to the app logger. initialize
 * builds that client from the given OkHttpClient, the JSON converter, a preference-backed cache
 * and the request config. Reading client before initialize throws, and a second initialize call
 * replaces the client.
 */
package com.bralavia.component.http

import com.miretor.stl.http.HttpClient
import com.miretor.stl.http.RequestConfig
import com.miretor.stl.http.logging.HttpLog
import com.miretor.stl.http.progress.OkHttpEngine
import okhttp3.OkHttpClient

object Http {

    private var httpClient: HttpClient? = null

    val client: HttpClient
        @JvmStatic get() = httpClient ?: throw RuntimeException("Http not initialized.")

    fun initialize(debuggable: Boolean, okHttpClient: OkHttpClient, config: RequestConfig) {
        httpClient = HttpClient.Builder()
                .withClient(OkHttpEngine(okHttpClient))
                .withSerializer(JsonConverter())
                .withCache(PreferenceStore())
                .withConfig(config)
                .build()

        HttpLog.configure(debuggable, Logger())
    }

    class Logger : com.miretor.stl.http.logging.Logger {
        override fun debug(tag: String, message: String, vararg args: Any) {
            // The tag is dropped, and message is used as a format pattern filled from args.
            com.miretor.stl.util.Logger.d(String.format(message, *args))
        }

        override fun error(tag: String, message: String, vararg args: Any) {
            com.miretor.stl.util.Logger.e(String.format(message, *args))
        }
    }
}
