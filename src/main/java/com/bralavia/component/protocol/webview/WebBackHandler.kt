/*
 * Closes web pages on request: WebBackParam picks a target by stack index, by url or by page, and
 * ActivityStackManager does the finishing. The host must be a BizWebViewActivity, or the reply is
 * fail, as it is for a null param. Relative url or page values are joined onto the current
 * WebView's URL by resolveUrl before the lookup.
 */
package com.bralavia.component.protocol.webview

import android.text.TextUtils
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.lifecycle.ActivityStackManager
import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.protocol.UrlResolver
import com.bralavia.component.protocol.webview.param.WebBackParam
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.activity.BizWebViewActivity
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView

/**
 * 关闭已打开的Webview
 *
 */
class WebBackHandler : BizWebHandler<WebBackParam>() {

    override fun createCallBack(web: WebStateListener<BizWebView>, callBack: ResultCallback, param: WebBackParam?): ResultCallback {
        return param?.run {
            val hostActivity = web.hostActivity
            if (hostActivity is BizWebViewActivity) {
                // The order of the when branches sets priority: index beats url, and url beats
                // page, so {index: 1, url: "a.html"} closes by index and ignores url. With none of
                // them set, only the host activity itself is finished.
                val result: Boolean = when {
                    index != Int.MIN_VALUE -> ActivityStackManager.getInstance().finishAt(index)
                    !TextUtils.isEmpty(url) -> {
                        val webView: BizWebView = web.webView!!
                        ActivityStackManager.getInstance().finishByUrl(resolveUrl(webView.url, url ?: ""))
                    }
                    !TextUtils.isEmpty(page) -> {
                        val webView: BizWebView = web.webView!!
                        ActivityStackManager.getInstance().finishByUrl(resolveUrl(webView.url, page ?: ""))
                    }
                    else -> {
                        web.hostActivity!!.finish()
                        true
                    }
                }
                // 0：成功，1：失败
                replyWithCode(callBack, if (result) 0 else 1)
            } else {
                fail(callBack)
            }
        } ?: fail(callBack)
    }

    private fun resolveUrl(originUrl: String, targetUrl: String): String {
        return if (StringUtils.startsWith(targetUrl, "http://")
                || StringUtils.startsWith(targetUrl, "https://")) {
            targetUrl
        } else {
            UrlResolver.resolve(originUrl, targetUrl)
        }
    }
}
