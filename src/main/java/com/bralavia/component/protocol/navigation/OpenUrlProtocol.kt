/*
 * Opens a page asked for by a web call in one of two ways. URLs starting with http, https or the
 * router's environment scheme go through the Router. Any other URL is resolved as relative and
 * opened in a new BizWebViewActivity.
 */
package com.bralavia.component.protocol.navigation

import android.text.TextUtils
import com.miretor.stl.router.RouteCallback
import com.miretor.stl.router.Router
import com.miretor.stl.util.FileUtils
import com.miretor.stl.util.StringUtils
import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.protocol.UrlResolver
import com.bralavia.component.protocol.webview.param.UrlParam
import com.bralavia.component.router.config.RouterConfig
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.activity.BizWebViewActivity
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView

/**
 * 打开某个页面
 */
class OpenUrlProtocol : BizWebHandler<UrlParam?>() {
    override fun createCallBack(
        web: WebStateListener<BizWebView>,
        callBack: ResultCallback,
        param: UrlParam?
    ): ResultCallback {
        if (param == null || StringUtils.isEmpty(param.url)) {
            return replyOk(callBack)
        }

        val url = param.url!!
        //打开native的activity
        if (StringUtils.startsWith(url, "http://")
            || StringUtils.startsWith(url, "https://")
            || StringUtils.startsWith(url, RouterConfig.getInstance().envName + "://")
        ) {
            // The Router answers through its callback, so success or fail may reach the page after
            // this method has returned callBack.
            Router.navigate(web.hostActivity, url, object : RouteCallback {
                override fun onSuccess() {
                    success(callBack)
                }

                override fun onFailure(e: Exception) {
                    fail(callBack)
                }
            })
        } else {
            //打开新的Webview
            val activity = web.hostActivity

            var launchUrl: String
            var targetPath: String?
            var targetFileName: String?
            if (activity is BizWebViewActivity) {
                targetPath = null
                if (TextUtils.isEmpty(activity.currentFolder)) {
                    launchUrl = UrlResolver.resolve(web.webView!!.url, url)
                    targetFileName = null
                } else {
                    // 以本地文件方式打开：拆分为目录和文件名
                    val resolvedUrl = UrlResolver.resolve((web.hostActivity as BizWebViewActivity).resolveStartUrl, url)
                    targetPath = resolvedUrl.substring(0, resolvedUrl.lastIndexOf("/"))
                    targetFileName = FileUtils.getFileName(resolvedUrl)
                    launchUrl = ""
                }
            } else {
                // Here the file name is taken from the resolved URL, while the activity branch
                // without a folder passes null.
                launchUrl = UrlResolver.resolve(web.webView!!.url, url)
                targetPath = null
                targetFileName = FileUtils.getFileName(launchUrl)
            }

            web.startActivity(
                BizWebViewActivity.newIntent(web.hostActivity!!, launchUrl, targetPath, targetFileName)
            )

            // Success is sent as soon as the activity is started, without waiting for the page to
            // load.
            success(callBack)
        }
        return callBack
    }
}
