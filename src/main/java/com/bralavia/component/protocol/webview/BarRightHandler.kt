/*
 * Sets up the right-hand title bar button from the param's title, icon and onclick, passing an
 * empty string for any that is missing. This only happens when the host is a BizWebViewActivity.
 */
package com.bralavia.component.protocol.webview

import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.protocol.webview.param.BarRightParam
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.activity.BizWebViewActivity
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView

/**
 * 配置标题栏右上角按钮的Handler
 */
class BarRightHandler : BizWebHandler<BarRightParam>() {

    override fun createCallBack(web: WebStateListener<BizWebView>, callBack: ResultCallback, param: BarRightParam?): ResultCallback {
        if (param == null) {
            return fail(callBack)
        }

        val host = web.hostActivity
        if (host is BizWebViewActivity) {
            host.setTitleBarButton(param.title ?: "", param.icon ?: "", param.onclick ?: "")
            return success(callBack)
        }
        // A null param fails, while a host of another type replies with code 1 instead, so the two
        // outcomes reach the caller differently.
        return replyWithCode(callBack, 1)
    }
}
