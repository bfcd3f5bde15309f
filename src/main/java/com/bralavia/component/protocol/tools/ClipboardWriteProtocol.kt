/*
 * Copies the "text" field of the JSON parameter to the clipboard through the host activity. It
 * always replies empty, whether the text was empty, the copy succeeded or the copy failed.
 */
package com.bralavia.component.protocol.tools

import com.alibaba.fastjson.JSONObject
import com.miretor.stl.util.ClipboardUtil
import com.miretor.stl.util.StringUtils
import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView

class ClipboardWriteProtocol : BizWebHandler<JSONObject>() {
    override fun createCallBack(
        web: WebStateListener<BizWebView>,
        callBack: ResultCallback,
        json: JSONObject?
    ):ResultCallback {
        // A null JSON body throws here, while a missing "text" field leaves text null and skips
        // the copy.
        val text = json!!.getString("text")

        if (StringUtils.isNotEmpty(text)) {
            if (ClipboardUtil.setText(web.hostActivity, text)) {
                return replyEmpty(callBack)
            } else {
                return replyEmpty(callBack)
            }
        }

        return replyEmpty(callBack)
    }
}
