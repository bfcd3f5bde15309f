/*
 * Contract read by HttpConfig through ComponentConfig, supplying the interceptor, response check,
 * request signing, headers, hosts, AES key and IV, and user credentials.
 */
package com.bralavia.component.http.config

import com.bralavia.component.http.sign.SignParams
import okhttp3.Interceptor

interface ConfigProvider {
    val interceptor: Interceptor?
    fun verify(code: Int, message: String?): Boolean
    fun buildSignedParams(url: Map<String, Any?>?, params: Map<String, Any?>?): SignParams?
    val headers: Map<String, String>?
    val hostList: List<String>?
    val appId: String?
    val aesKey: String?
    val aesIv: String?
    val userId: String?
    val userToken: String?
    val token: String?
    val extraParams: Map<String, Any?>?
    val isDisabled: Boolean
}
