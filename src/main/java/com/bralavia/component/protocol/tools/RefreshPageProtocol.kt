/*
 * Asks the host page to refresh when the host activity is a BasePageActivity, and replies empty in
 * every case, so the page gets no sign of whether a refresh happened.
 */
package com.bralavia.component.protocol.tools

import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.page.BasePageActivity
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView

class RefreshPageProtocol : BizWebHandler<Any>() {
    override fun createCallBack(
        web: WebStateListener<BizWebView>,
        callBack: ResultCallback,
        param: Any?
    ): ResultCallback {
        val activity = web.hostActivity
        if (activity is BasePageActivity<*>) {
            activity.refreshPage()
        }

        return replyEmpty(callBack)
    }
}
