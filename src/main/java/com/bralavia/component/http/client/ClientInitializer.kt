/*
 * Sets up the shared HTTP stack once. It builds an OkHttp client with the interceptor from
 * HttpConfig (if one is set) and the WebCookieJar, plus a RequestConfig with 30-second timeouts, a
 * device User-Agent header and AuthInterceptor as request handler. Both go to Http.initialize.
 * From then on, AuthInterceptor runs on outgoing requests to add the extra auth values and the
 * signature fields.
 */
package com.bralavia.component.http.client

import android.text.TextUtils
import com.miretor.stl.http.RequestConfig
import com.miretor.stl.http.request.PostRequestBuilder
import com.miretor.stl.http.request.RequestBuilder
import com.bralavia.component.http.AppDeviceInfo
import com.bralavia.component.http.Http
import com.bralavia.component.http.WebCookieJar
import com.bralavia.component.http.config.HttpConfig
import com.bralavia.component.http.model.BizParameter
import okhttp3.OkHttpClient

class ClientInitializer {
    fun initialize() {
        val builder = OkHttpClient.Builder()
        // The interceptor is optional, so the builder stays without one when HttpConfig has none.
        if (HttpConfig.getInstance().interceptor != null) {
            builder.addInterceptor(HttpConfig.getInstance().interceptor!!)
        }
        builder.cookieJar(WebCookieJar.INSTANCE)

        // 30 * 1000 ms gives 30 seconds for each of the three timeouts.
        var config = RequestConfig()
            .setConnectTimeout((30 * 1000).toLong())
            .setReadTimeout((30 * 1000).toLong())
            .setWriteTimeout((30 * 1000).toLong())
            .addHeader("User-Agent", AppDeviceInfo.get().toString())
            .setRequestHandler(AuthInterceptor())

        Http.initialize(false, builder.build(), config)
    }

    // Adds the extra auth parameters and the request signature to BizParameter bodies
    class AuthInterceptor : RequestConfig.RequestHandler {
        /**
         * Only POST requests whose body is a BizParameter with a non-null auth map are changed;
         * every other request passes through untouched.
         */
        override fun handle(request: RequestBuilder<*>) {
            if (request is PostRequestBuilder && request.body is BizParameter) {
                val params = request.body as BizParameter
                val auth = params.auth
                if (auth != null) {
                    val extraParams = HttpConfig.getInstance().extraParams
                    // Extra params are merged before signing, so the auth map passed to sign
                    // already holds them.
                    if (extraParams != null && !extraParams.isEmpty()) {
                        auth.putAll(extraParams)
                    }
                    // sign

                    val sign = HttpConfig.getInstance().sign(auth, params.data)
                    // The r and u entries are written only when the sign result has a non-empty
                    // request id; k, s and ti are always written.
                    if (!TextUtils.isEmpty(sign.getRequestId())) {
                        auth.put("r", sign.getRequestId())
                        auth.put("u", sign.getUrl())
                    }
                    auth.put("k", sign.getKey())
                    auth.put("s", sign.getSign())
                    auth.put("ti", sign.getTimestamp())
                }
            }
        }
    }
}
