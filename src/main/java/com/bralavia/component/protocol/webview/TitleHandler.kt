/*
 * Handles a title call by passing TitleParam's title and onclick to showRightButton on a
 * BizWebViewActivity host and then replying through success; any other kind of host gets fail.
 */
package com.bralavia.component.protocol.webview

import android.text.TextUtils
import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.protocol.webview.param.TitleParam
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.activity.BizWebViewActivity
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView

/**
 * 设置标题JsApi
 *
 */
class TitleHandler : BizWebHandler<TitleParam>() {

    override fun createCallBack(web: WebStateListener<BizWebView>, callBack: ResultCallback, param: TitleParam?): ResultCallback {
        // A null param or an empty title is answered with replyOk and leaves the screen unchanged.
        if (param == null || TextUtils.isEmpty(param.title)) {
            return replyOk(callBack)
        }
        val activity = web.hostActivity
        return if (activity is BizWebViewActivity) {
            activity.showRightButton(param.title, param.onclick)
            this.success(callBack)
        } else {
            fail(callBack)
        }
    }

}
