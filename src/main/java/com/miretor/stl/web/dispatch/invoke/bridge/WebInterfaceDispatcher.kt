/*
 * Binds the dispatcher to one WebContainer: handlers and activity results are invoked with that
 * container, and callbacks are named JS functions wrapped in WebCallback. Callbacks are cached by
 * name, so every dispatch naming the same function shares one WebCallback instance, including the
 * instance stored for pending request codes.
 */
package com.miretor.stl.web.dispatch.invoke.bridge

import android.content.Intent
import com.miretor.stl.web.dispatch.bean.ProtocolBean
import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.miretor.stl.web.dispatch.callback.WebCallback
import com.miretor.stl.web.dispatch.handler.ActivityHandler
import com.miretor.stl.web.dispatch.invoke.BridgeDispatcher
import com.miretor.stl.web.dispatch.parser.ParamParser
import com.miretor.stl.web.webcontainer.WebContainer
import java.util.HashMap

internal class WebInterfaceDispatcher(
    webInterface: WebContainer<*>,
    paramParser: ParamParser,
    executes: MutableList<ProtocolBean>
) : BridgeDispatcher<String?>(executes, paramParser) {
    private val webInterface: WebContainer<*>
    private val callbacks: MutableMap<String?, ResultCallback?> = HashMap()

    init {
        this.webInterface = webInterface
    }

    override fun invokeHandler(actionHandler: ActivityHandler<Any?>, resultCallback: ResultCallback, parsedParams: Any?) {
        actionHandler.handle(webInterface, resultCallback, parsedParams)
    }

    override fun obtainCallback(callbackName: String?, defaultCallBack: String): ResultCallback {
        // A name sent with the call wins over the default. For example, if the call sends no name
        // and the bean's callback is "onPick", the WebCallback for "onPick" is reused or created.
        val callback: String = callbackName ?: defaultCallBack
        var resultCallback: ResultCallback? = callbacks[callback]
        if (resultCallback == null) {
            resultCallback = WebCallback(webInterface, callback)
            callbacks[callback] = resultCallback
        }
        return resultCallback
    }

    override fun invokeActivityResult(
        handler: ActivityHandler<*>,
        callback: ResultCallback,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        handler.onActivityResult(webInterface, callback, requestCode, resultCode, data)
    }
}
