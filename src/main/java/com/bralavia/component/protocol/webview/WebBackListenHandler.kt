/*
 * Installs a back-press listener on a BizWebViewActivity host and replies at once with replyEmpty,
 * whatever the host is. The listener keeps the same callBack and uses it again on every later back
 * press while enable is true.
 */
package com.bralavia.component.protocol.webview

import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.protocol.webview.param.WebBackListenParam
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.activity.BizWebViewActivity
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView

/**
 * 监听返回事件
 *
 */
class WebBackListenHandler : BizWebHandler<WebBackListenParam>() {

    override fun createCallBack(web: WebStateListener<BizWebView>, callBack: ResultCallback, param: WebBackListenParam?): ResultCallback {
        val hostActivity = web.hostActivity
        if (hostActivity is BizWebViewActivity) {
            hostActivity.setOnBackPressedListener(object : BizWebViewActivity.OnBackPressedListener {

                override fun interceptBackPress(): Boolean {
                    // With enable true it replies through success and returns true to intercept
                    // the press; a null param or enable false returns false.
                    return if (param?.enable == true) {
                        success(callBack)
                        true
                    } else {
                        false
                    }
                }
            })
        }
        return replyEmpty(callBack)
    }
}
