/*
 * Hides the title bar's back button and succeeds when the host is a BizWebViewActivity. Any other
 * host fails without changing anything, and the param is not read.
 */
package com.bralavia.component.protocol.webview

import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.activity.BizWebViewActivity
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView

/**
 * 隐藏标题栏返回按钮
 */
class TitleBarHandler : BizWebHandler<Any>() {

    override fun createCallBack(web: WebStateListener<BizWebView>, callBack: ResultCallback, param: Any?): ResultCallback {
        val host = web.hostActivity
        if (host is BizWebViewActivity) {
            host.getTitleBar().setBackVisible(false)
            return success(callBack)
        }
        return fail(callBack)
    }

}
