/*
 * Shows or hides the title bar's back button on a BizWebViewActivity host from
 * WebHideBackParam.hide and replies through success; other hosts get fail, and a null param gets
 * replyOk.
 */
package com.bralavia.component.protocol.webview

import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.protocol.webview.param.WebHideBackParam
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.activity.BizWebViewActivity
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView

/**
 * 隐藏返回按钮
 *
 */
class WebHideBackHandler : BizWebHandler<WebHideBackParam>() {

    override fun createCallBack(web: WebStateListener<BizWebView>, callBack: ResultCallback, param: WebHideBackParam?): ResultCallback {
        if (param == null)
            return replyOk(callBack)
        val activity = web.hostActivity
        return if (activity is BizWebViewActivity) {
            // Visibility is the inverse of hide, so hide=true passes false, and the default
            // hide=false keeps the button visible.
            activity.getTitleBar().setBackVisible(!param.hide)
            this.success(callBack)
        } else {
            fail(callBack)
        }
    }
}
