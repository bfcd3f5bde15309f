/*
 * Returns the hosting activity's screen width and height to a web page as "width" and "height"
 * fields measured by ScreenUtils.
 */
package com.bralavia.component.protocol.device

import com.miretor.stl.util.ScreenUtils
import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.util.MapUtil
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView

class ScreenSizeProtocol : BizWebHandler<Any?>() {
    override fun createCallBack(
        web: WebStateListener<BizWebView>,
        callBack: ResultCallback,
        param: Any?
    ): ResultCallback {
        // Both dimensions read web.hostActivity separately, so the page needs a hosting activity
        // before either value can be sent.
        return callWithResult(
            callBack,
            MapUtil()
                .add("width", ScreenUtils.getScreenWidth(web.hostActivity!!))
                .add("height", ScreenUtils.getScreenHeight(web.hostActivity!!))
        )
    }
}
