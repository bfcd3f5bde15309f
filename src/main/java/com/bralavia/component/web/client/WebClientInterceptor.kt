/*
 * The set of WebView hooks that WebClientManager forwards to: page start, URL override decisions,
 * and per-container handlers for file choosing and extra JavaScript callbacks.
 */
package com.bralavia.component.web.client

import com.miretor.stl.web.webcontainer.WebContainer
import com.miretor.stl.web.webcontainer.callback.ExtraCallback
import com.miretor.stl.web.webcontainer.callback.FileChooserCallback
import com.tencent.smtt.sdk.WebView

/**
 * 统一管理客户端WebView逻辑处理
 */
interface WebClientInterceptor {

    fun onPageStarted(view: WebView?, url: String?)

    fun shouldOverrideUrl(view: WebView?, url: String?): Boolean

    fun getResourceHandler(webInterface: WebContainer<*>): FileChooserCallback?

    fun getJsHandler(webInterface: WebContainer<*>): ExtraCallback?
}
