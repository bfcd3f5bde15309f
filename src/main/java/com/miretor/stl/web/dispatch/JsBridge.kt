/*
 * Wraps one WebInterfaceDispatcher, built from the container, the shared JSON parser and the
 * protocol list, and forwards script calls, activity results and teardown to it. Results never
 * come back synchronously: dispatchCall returns null, and the page later pulls a stored result by
 * key through getResult.
 */
package com.miretor.stl.web.dispatch

import android.content.Intent
import android.webkit.JavascriptInterface
import com.miretor.stl.web.dispatch.bean.CallRequest
import com.miretor.stl.web.dispatch.bean.ProtocolBean
import com.miretor.stl.web.dispatch.invoke.bridge.WebInterfaceDispatcher
import com.miretor.stl.web.dispatch.parser.json.JsonParamParser
import com.miretor.stl.web.webcontainer.WebContainer

/**
 * @Description  前端调用bridge
 */
open class JsBridge(webInterface: WebContainer<*>, executes: List<ProtocolBean>) {
    private val executor: WebInterfaceDispatcher?

    init {
        // toMutableList copies the list, so later changes to the caller's list do not reach the
        // dispatcher.
        this.executor =
            WebInterfaceDispatcher(webInterface, JsonParamParser.instance, executes.toMutableList())
    }

    protected fun dispatchCall(
        module: String,
        method: String,
        params: String,
        callback: String
    ): String? {
        val callRequest = CallRequest.create(module, method, params)
        executor!!.dispatch(callRequest, callback)
        return null
    }

    fun dispatchUri(uriBean: CallRequest) {
        // For URI-based calls, the request's extra field is used as the callback.
        executor!!.dispatch(uriBean, uriBean.extra)
    }

    @JavascriptInterface
    fun getResult(jsonQuery: String?): String? {
        // A key works only once, because take removes the entry; a second call with the same key
        // yields null.
        return if (jsonQuery != null) ResultStore.take(jsonQuery) else null
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return executor?.dispatchActivityResult(requestCode, resultCode, data) ?: false
    }

    fun onDestroy() {
        executor?.clear()
    }
}
