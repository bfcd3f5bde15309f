/*
 * Writes the parameter's string form to the debug log and replies empty, while a null parameter
 * gets a failure reply instead.
 */
package com.bralavia.component.protocol.tools

import com.miretor.stl.util.Logger
import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView

class LogProtocol : BizWebHandler<Any>() {

    override fun createCallBack(
        web: WebStateListener<BizWebView>,
        callBack: ResultCallback,
        param: Any?
    ): ResultCallback {
        param ?: return fail(callBack)

        // Any parameter type is accepted and logged through toString().
        Logger.d(param.toString())
        return replyEmpty(callBack)
    }
}
