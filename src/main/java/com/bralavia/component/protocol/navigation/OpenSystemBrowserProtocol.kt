/*
 * Opens a URL from the page in an outside app through a VIEW intent and tells the page whether the
 * start worked.
 */
package com.bralavia.component.protocol.navigation

import android.content.Intent
import android.net.Uri
import com.miretor.stl.util.StringUtils
import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView

/**
 * 打开系统浏览器
 */
class OpenSystemBrowserProtocol : BizWebHandler<OpenURLOutParam?>() {
    override fun createCallBack(
        web: WebStateListener<BizWebView>,
        callBack: ResultCallback,
        param: OpenURLOutParam?
    ): ResultCallback {
        // A missing param or empty url gets replyOk rather than fail, so nothing opens but the
        // page still gets a normal reply.
        if (param == null || StringUtils.isEmpty(param.url)) {
            return replyOk(callBack)
        }

        return try {
            web.startActivity(Intent().apply {
                action = "android.intent.action.VIEW"
                data = Uri.parse(param.url!!)
            })
            success(callBack)
        } catch (e: Exception) {
            fail(callBack)
        }
    }
}
