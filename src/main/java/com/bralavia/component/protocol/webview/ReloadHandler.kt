/*
 * Reloads the current web view and replies success. The param is never read, and the web view must
 * be non-null, since !! throws otherwise.
 */
package com.bralavia.component.protocol.webview

import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView

/**
 * 手动刷新页面的Handler
 */
class ReloadHandler : BizWebHandler<Any>() {

    override fun createCallBack(web: WebStateListener<BizWebView>, callBack: ResultCallback, param: Any?): ResultCallback {
        web.webView!!.reload()
        return success(callBack)
    }

}
