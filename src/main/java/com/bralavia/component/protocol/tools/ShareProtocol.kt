/*
 * Builds share content from the page's channel, title, message, image URL and link, then passes it
 * to ShareManager with the host activity. The listener replies with the channel name: a result is
 * sent as a plain map, a failure with code 1 and a cancel with code 99. Null parameters show a
 * toast and fail.
 */
package com.bralavia.component.protocol.tools

import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.page.share.ShareManager
import com.bralavia.component.protocol.tools.param.ShareParams
import com.bralavia.component.umeng.share.listener.ShareListener
import com.bralavia.component.umeng.share.model.ShareContent
import com.bralavia.component.util.ToastUtils
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView

class ShareProtocol : BizWebHandler<ShareParams>() {
    override fun createCallBack(
        web: WebStateListener<BizWebView>, callBack: ResultCallback, params: ShareParams?
    ): ResultCallback {
        if (params == null) {
            ToastUtils.showToast("分享参数有误")
            return fail(callBack)
        }
        // The channels property is set directly inside apply, while the other fields go through
        // the builder's with-methods.
        val shareContent = ShareContent.newBuilder()
            .apply { channels = params.shareChannel }
            .withTitle(params.title)
            .withText(params.message)
            .withThumbUrl(params.imageUrl)
            .withUrl(params.url)
            .build()
        ShareManager.share(web.hostActivity!!, shareContent, object : ShareListener {
            // The success flag is not forwarded, so only the channel name reaches the page.
            override fun onResult(success: Boolean, shareChannel: String) {
                val data = HashMap<String, Any>()
                data["shareChannel"] = shareChannel
                replyWithMap(callBack, data)
            }

            override fun onFailure(shareChannel: String) {
                val data = HashMap<String, Any>()
                data["shareChannel"] = shareChannel
                replyWithCodeData(callBack, 1, data)
            }

            override fun onCancel(shareChannel: String) {
                val data = HashMap<String, Any>()
                data["shareChannel"] = shareChannel
                replyWithCodeData(callBack, 99, data)
            }
        })
        // An empty reply is returned when ShareManager.share returns, and the listener replies go
        // through the same callback.
        return replyEmpty(callBack)
    }
}
