/*
 * A web-bridge handler that hides the loading overlay of the hosting page and replies with an
 * empty result.
 */
package com.bralavia.component.protocol.tools

import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.page.BasePageActivity
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView

/**
 * 隐藏加载框的Handler
 */
class HideLoadingHandler : BizWebHandler<Any>() {

    override fun createCallBack(web: WebStateListener<BizWebView>, callBack: ResultCallback, param: Any?): ResultCallback {
        val host = web.hostActivity
        // A host that isn't a BasePageActivity has no page presenter to hide, but the empty reply
        // is still sent.
        if (host is BasePageActivity<*>) {
            host.getPresenter().hideLoading()
        }
        return replyEmpty(callBack)
    }
}
