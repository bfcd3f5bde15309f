/*
 * Exposes postMessage to page JavaScript via JavascriptInterface; each call is logged with all
 * four arguments and then passed to the base class's dispatchCall, whose string result goes back
 * to the script.
 */
package com.bralavia.component.web

import android.webkit.JavascriptInterface
import com.miretor.stl.util.Logger
import com.miretor.stl.web.dispatch.bean.ProtocolBean
import com.miretor.stl.web.webcontainer.WebContainer

class JsBridge(webInterface: WebContainer<*>, executes: List<ProtocolBean>) :
    com.miretor.stl.web.dispatch.JsBridge(webInterface, executes) {

    @JavascriptInterface
    fun postMessage(module: String, method: String, params: String, callback: String): String? {
        Logger.d("postMessage module: %s method: %s params: %s callback: %s", module, method, params, callback)
        return super.dispatchCall(module, method, params, callback)
    }
}
