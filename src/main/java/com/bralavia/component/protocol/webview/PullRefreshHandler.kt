/*
 * Applies pull-refresh and nested-scroll switches from the param. enable is passed to the web
 * listener's setLoading, and enableNestedScroll to the host's enableTouchScroll.
 */
package com.bralavia.component.protocol.webview

import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.protocol.webview.param.PullRefreshParam
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.activity.BizWebViewActivity
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView

/**
 * 下拉刷新与嵌套滚动策略Handler
 */
class PullRefreshHandler : BizWebHandler<PullRefreshParam>() {

    override fun createCallBack(
        web: WebStateListener<BizWebView>,
        callBack: ResultCallback,
        param: PullRefreshParam?
    ): ResultCallback {
        if (param == null) {
            return fail(callBack)
        }
        web.setLoading(param.enable)

        // as? gives null for other host types, so the nested-scroll setting is skipped there while
        // the call still succeeds.
        val host = web.hostActivity as? BizWebViewActivity
        host?.enableTouchScroll(param.enableNestedScroll)
        return success(callBack)
    }

}
