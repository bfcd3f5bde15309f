package com.bralavia.component.protocol.device

import com.miretor.stl.util.AppUtils
import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.util.App
import com.bralavia.component.util.MapUtil
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView

/**
 * 获取版本号
 */
class AppVersionProtocol : BizWebHandler<Any?>() {
    override fun createCallBack(
        web: WebStateListener<BizWebView>,
        callBack: ResultCallback,
        param: Any?
    ): ResultCallback {
        // Replies with a single "version" entry holding the app's version name. The param is
        // ignored, so every call gets the same answer.
        return callWithResult(
            callBack,
            MapUtil()
                .add("version", AppUtils.getVersionName(App.context))
        )
    }
}
