/*
 * Replies to a web page with the current clipboard text, which is read through ClipboardUtil using
 * the host activity and placed under the "text" key of the reply map. Any parameter is ignored and
 * the reply is sent at once.
 */
package com.bralavia.component.protocol.tools

import com.miretor.stl.util.ClipboardUtil
import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView

class ClipboardReadProtocol : BizWebHandler<Any>() {

    override fun createCallBack(
        web: WebStateListener<BizWebView>,
        callBack: ResultCallback,
        param: Any?
    ): ResultCallback {
        val text = ClipboardUtil.getText(web.hostActivity)
        val data = HashMap<String, Any?>()
        data["text"] = text
        return replyWithMap(callBack, data)
    }

}
