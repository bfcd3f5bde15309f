/*
 * Routes a parsed JS call to its registered ActivityHandler and answers it through a
 * ResultCallback that the subclass builds. Construction indexes the ProtocolBean list by module
 * plus method. dispatch looks up that key, converts the raw params to the handler's parameter
 * type, stores the callback under each request code the handler declares, and then runs the
 * handler. dispatchActivityResult later pairs a request code with the handler found in
 * ProtocolRegistry and the callback saved here. After clear() both maps are null, so dispatch
 * silently does nothing and dispatchActivityResult returns false.
 */
package com.miretor.stl.web.dispatch.invoke

import android.content.Intent
import android.text.TextUtils
import android.util.SparseArray
import com.miretor.stl.web.WebLogger
import com.miretor.stl.web.dispatch.ProtocolRegistry
import com.miretor.stl.web.dispatch.bean.CallRequest
import com.miretor.stl.web.dispatch.bean.ProtocolBean
import com.miretor.stl.web.dispatch.bean.WebResult
import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.miretor.stl.web.dispatch.handler.ActivityHandler
import com.miretor.stl.web.dispatch.parser.ParamParser
import com.miretor.stl.web.dispatch.support.MainThreadHelper
import com.miretor.stl.web.dispatch.support.SuperTypeResolver
import java.lang.reflect.Type
import java.util.HashMap

internal abstract class BridgeDispatcher<Callback>(executes: MutableList<ProtocolBean>, paramParser: ParamParser?) {
    private val handlerRegistry: ProtocolRegistry = ProtocolRegistry.instance
    private val paramParser: ParamParser?

    private var pendingCallbacks: SparseArray<ResultCallback>? = SparseArray()
    private var executesByKey: MutableMap<String, ProtocolBean>? = HashMap()

    init {
        this.paramParser = paramParser
        indexExecutes(executes)
    }

    private fun indexExecutes(executes: MutableList<ProtocolBean>?) {
        if (executes == null) return
        for (execute in executes) {
            // Keys join the module and method with no separator, so module "ab" with method "c"
            // and module "a" with method "bc" both give "abc". A later bean with the same key
            // replaces the earlier one.
            executesByKey?.put(StringBuilder(execute.module).append(execute.method).toString(), execute)
        }
    }

    fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val handler = handlerRegistry.getProtocolByCode(requestCode)
        var result = false
        try {
            if (pendingCallbacks != null) {
                val callback: ResultCallback? = pendingCallbacks!!.get(requestCode)
                // True comes back only when the registry knows a handler for the code and a
                // dispatch has stored a callback for it. If invokeActivityResult throws, the
                // exception is logged and false is returned.
                if (handler != null && callback != null) {
                    invokeActivityResult(handler, callback, requestCode, resultCode, data)
                    result = true
                }
            }
        } catch (e: Throwable) {
            WebLogger.instance.logException(e)
        }
        return result
    }

    fun dispatch(uriBean: CallRequest, callback: Callback?) {
        val module = uriBean.module
        val method = uriBean.method
        val sourceParams = uriBean.params
        // When the caller gives no callback name, the subclass falls back to the empty name. This
        // callback only carries the two error replies.
        val defResultCallback: ResultCallback = obtainCallback(callback, "")
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(method)) {
            defResultCallback.deliver(WebResult.errorWithCode(9999))
            return
        }
        if (executesByKey == null) return
        val execute = executesByKey!![module + method]

        execute?.let {
            var parsedParams: Any? = null

            //对参数类型进行解析
            paramParser?.let { parser ->
                val executeClass = it.executeClass
                var paramType: Type? = null
                if (executeClass != null) {
                    // The parameter type is the type argument found on the handler class's
                    // supertype. If none is found, the handler receives null params.
                    paramType = SuperTypeResolver.getSuperTypeArgument(executeClass)
                }
                if (paramType != null && sourceParams != null) {
                    parsedParams = parser.parse(paramType, sourceParams)
                }
                // When the call had no params or parsing returned null, an empty JSON object is
                // parsed instead.
                if (parsedParams == null && paramType != null) {
                    parsedParams = parser.parse(paramType, "{}")
                }
            }
            //获得Handler
            val actionHandler = ProtocolRegistry.instance.getProtocol(it)
            //创建UIResultCallback，执行方法成功之后回调Js
            val resultCallback: ResultCallback =
                obtainCallback(callback, it.callback ?: "")
            //追加onActivityResult的response
            val requestCodes = actionHandler.getRequestCodes()
            if (requestCodes != null) {
                for (requestCode in requestCodes) {
                    // Each declared code maps to this call's callback. Nothing here removes
                    // entries except clear(), so a later dispatch that declares the same code
                    // replaces the stored callback.
                    pendingCallbacks?.put(requestCode, resultCallback)
                }
            }
            //检测是否需要在主线程执行，如果需要且当前不在主线程则抛到主线程，否则在当前线程执行该方法
            if (it.needResponse && !MainThreadHelper.isMainThread) {
                //抛到主线程
                MainThreadHelper.post(Runnable { invokeHandler(actionHandler, resultCallback, parsedParams) })
            } else {
                invokeHandler(actionHandler, resultCallback, parsedParams)
            }
        } ?: run {
            defResultCallback.deliver(WebResult.errorWithCode(2))
        }
    }

    fun clear() {
        if (executesByKey != null) {
            executesByKey!!.clear()
            executesByKey = null
        }
        if (pendingCallbacks != null) {
            pendingCallbacks!!.clear()
            pendingCallbacks = null
        }
    }

    protected abstract fun invokeHandler(
        actionHandler: ActivityHandler<Any?>,
        resultCallback: ResultCallback,
        parsedParams: Any?
    )

    protected abstract fun obtainCallback(callback: Callback?, defaultCallBack: String): ResultCallback

    protected abstract fun invokeActivityResult(
        handler: ActivityHandler<*>,
        callback: ResultCallback,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    )
}
