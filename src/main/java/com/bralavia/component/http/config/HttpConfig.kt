/*
 * Process-wide singleton that loads the ConfigProvider from ComponentConfig once, in getInstance,
 * and keeps local state on top of it. Provider headers are merged into a mutable map that
 * addHeaders extends. userId and userToken start from the provider and are replaced by
 * updateCredentials or clearCredentials, each of which posts refreshEventName. When the provider
 * or a value is missing, accessors fall back to an empty host list, SecurityUtil's AES key and IV,
 * and Signer for signing.
 */
package com.bralavia.component.http.config

import com.miretor.stl.eventbus.EventBusManager
import com.miretor.stl.security.SecurityUtil
import com.miretor.stl.util.StringUtils
import com.bralavia.component.base.config.ComponentConfig
import com.bralavia.component.http.sign.SignParams
import com.bralavia.component.http.sign.Signer
import com.bralavia.component.util.AppContext
import okhttp3.Interceptor

class HttpConfig {
    private var config: ConfigProvider? = null
    private val headers = HashMap<String, String>()
    /**
     * Never reads as null: the getter turns a null, which loadConfig can copy from the provider,
     * into a fresh empty map.
     */
    var extraParams: Map<String, Any?>? = HashMap()
        get() = field ?: HashMap()

    var userId: String? = null
        private set

    var userToken: String? = null
        private set


    fun getHeaders(): MutableMap<String, String> {
        return headers
    }

    val interceptor: Interceptor?
        get() = if (config?.interceptor != null) {
            config?.interceptor
        } else null

    val hostList: List<String>
        get() = if (config?.hostList == null) {
            ArrayList()
        } else config?.hostList!!

    val appId: String?
        get() = if (config == null) null else config?.appId

    /**
     * The provider's key is used only when it is non-empty; otherwise SecurityUtil derives one
     * from the application context. Signer calls this on every sign.
     */
    fun resolveAesKey(): String {
        return if (config == null || StringUtils.isEmpty(config?.aesKey)) {
            SecurityUtil.getAESKey(AppContext.application)
        } else config?.aesKey!!
    }

    fun resolveAesIv(): String {
        return if (config == null || StringUtils.isEmpty(config?.aesIv)) {
            SecurityUtil.getAESIV(AppContext.application)
        } else config?.aesIv!!
    }

    fun getToken(): String? {
        // Returns an empty string when no provider is loaded, but the provider's value, possibly
        // null, when one exists.
        return if (config == null) "" else config?.token
    }


    fun updateCredentials(userId: String?, userToken: String?) {
        this.userId = userId
        this.userToken = userToken
        EventBusManager.postAction(
                refreshEventName
        )
    }

    /**
     * Credentials become empty strings, not null, then the same refresh event as updateCredentials
     * is posted.
     */
    fun clearCredentials() {
        userId = ""
        userToken = ""
        EventBusManager.postAction(
                refreshEventName
        )
    }

    fun validate(code: Int, message: String?): Boolean {
        return config?.verify(code, message) ?: false
    }

    /**
     * The provider's buildSignedParams is called twice, once to test for null and again for the
     * result. Signer is used instead when it returns null or signing counts as disabled.
     */
    fun sign(url: Map<String, Any?>?, params: Map<String, Any?>?): SignParams {
        return if (config?.buildSignedParams(url, params) != null && !isSignDisabled()) {
            config!!.buildSignedParams(url, params)!!
        } else Signer.sign(url, params)
    }

    fun addHeaders(headers: Map<String, String>?) {
        if (headers != null) {
            this.headers.putAll(headers)
        }
    }

    private fun loadConfig() {
        // With no provider this returns early, leaving headers empty, credentials null and
        // extraParams an empty map.
        config = ComponentConfig.getInstance().httpConfig ?: return
        val cHeaders = config?.headers
        cHeaders?.let {
            headers.putAll(cHeaders)
        }
        config?.userId?.let {
            this.userId = it
        }
        config?.userToken?.let {
            this.userToken = it
        }
        extraParams = config?.extraParams
    }

    //外部控制签名是否开启
    private fun isSignDisabled(): Boolean {
        // No provider counts as disabled.
        return config?.isDisabled ?: true
    }

    companion object {
        private var instance: HttpConfig? = null

        const val refreshEventName = "event_refresh_ua"

        /**
         * Creates the instance under a class lock on first use and loads the provider only then.
         * Later calls return it without reloading.
         */
        fun getInstance(): HttpConfig {
            if (instance == null) {
                synchronized(HttpConfig::class.java) {
                    if (instance == null) {
                        instance = HttpConfig()
                        instance?.loadConfig()
                    }
                }
            }
            return instance!!
        }
    }
}
