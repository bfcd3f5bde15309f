/*
 * Shows the param's message as a toast and replies empty, or fails the call when there is no
 * message to show.
 */
package com.bralavia.component.protocol.tools

import android.text.TextUtils
import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.protocol.tools.param.ToastParam
import com.bralavia.component.util.ToastUtils
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView

/**
 * 显示Toast的Handler
 */
class ToastHandler : BizWebHandler<ToastParam>() {

    override fun createCallBack(
        web: WebStateListener<BizWebView>,
        callBack: ResultCallback,
        param: ToastParam?
    ): ResultCallback {
        // TextUtils.isEmpty is true for both null and "", so either is rejected here and the !!
        // below cannot throw.
        if (param == null || TextUtils.isEmpty(param.message)) {
            return fail(callBack)
        }

        val message = param.message!!
        ToastUtils.showToast(message)
        return replyEmpty(callBack)
    }
}
