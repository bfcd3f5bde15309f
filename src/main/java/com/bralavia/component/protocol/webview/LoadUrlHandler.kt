package com.bralavia.component.protocol.webview

import com.miretor.stl.util.StringUtils
import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.protocol.UrlResolver
import com.bralavia.component.protocol.webview.param.UrlParam
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView

class LoadUrlHandler : BizWebHandler<UrlParam>() {

    override fun createCallBack(web: WebStateListener<BizWebView>, callBack: ResultCallback, param: UrlParam?): ResultCallback {
        if (param == null || StringUtils.isEmpty(param.url)){
            return fail(callBack)
        }

        var url = param.url!!
        // A relative value such as "detail.html" goes through UrlResolver.resolve with webView.url
        // as the base; absolute http or https URLs are loaded as given.
        if (!StringUtils.startsWith(param.url, "http://") && !StringUtils.startsWith(url, "https://")) {
            // Requires an attached web view; the !! throws if webView is null.
            val webView = web.webView!!
            url = UrlResolver.resolve(webView.url, url)
        }
        web.webView!!.loadUrl(url)

        return success(callBack)
    }
}
