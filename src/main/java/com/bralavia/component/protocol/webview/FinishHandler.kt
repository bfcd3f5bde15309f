/*
 * Finishes the host activity of the calling web view and replies through success, or through fail
 * when hostActivity is null; the param is ignored.
 */
package com.bralavia.component.protocol.webview

import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView

/**
 * 关闭当前Webview
 *
 */
class FinishHandler : BizWebHandler<Any>() {

    override fun createCallBack(web: WebStateListener<BizWebView>, callBack: ResultCallback, param: Any?): ResultCallback {
        // run yields true only for a non-null host, and the elvis maps a null host to false.
        val result = web.hostActivity?.run {
            finish()
            true
        } ?: false
        return if (result) {
            success(callBack)
        } else {
            fail(callBack)
        }
    }
}
