/*
 * Lazily created process-wide holder that forwards WebView events to a WebClientInterceptor taken
 * from ComponentConfig's webConfig. With no delegate, dispatch calls do nothing, URL overrides
 * return false and both handler getters return null.
 */
package com.bralavia.component.web.client

import com.miretor.stl.web.webcontainer.WebContainer
import com.miretor.stl.web.webcontainer.callback.ExtraCallback
import com.miretor.stl.web.webcontainer.callback.FileChooserCallback
import com.bralavia.component.base.config.ComponentConfig
import com.tencent.smtt.sdk.WebView

/**
 * 统一管理WebView逻辑处理
 */
class WebClientManager {
    private var delegate: WebClientInterceptor? = null

    companion object {
        private var instance: WebClientManager? = null

        /**
         * Double-checked creation under the class lock; the delegate is read from config only on
         * first creation, so later config changes need initDelegate called again.
         */
        fun getOrCreate(): WebClientManager {
            if (Companion.instance == null) {
                synchronized(WebClientManager::class.java) {
                    if (Companion.instance == null) {
                        Companion.instance = WebClientManager()
                        Companion.instance!!.initDelegate()
                    }
                }
            }
            return Companion.instance!!
        }
    }

    fun dispatchPageStarted(webView: WebView?, url: String?) {
        delegate?.onPageStarted(webView, url)
    }

    fun dispatchShouldOverrideUrl(webView: WebView?, url: String?): Boolean {
        return delegate?.shouldOverrideUrl(webView, url) ?: false
    }

    fun getResourceHandler(webInterface: WebContainer<*>): FileChooserCallback? {
        return delegate?.getResourceHandler(webInterface)
    }

    fun getJsHandler(webInterface: WebContainer<*>): ExtraCallback? {
        return delegate?.getJsHandler(webInterface)
    }

    fun initDelegate() {
        // Public, so it can be called again to reread webConfig; a null config leaves every
        // dispatch a no-op.
        delegate = ComponentConfig.getInstance().webConfig
    }
}
