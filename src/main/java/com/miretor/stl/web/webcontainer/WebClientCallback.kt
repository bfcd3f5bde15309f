package com.miretor.stl.web.webcontainer

import android.graphics.Bitmap
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebView

/**
 * WebViewClient的事件回调函数
 */
interface WebClientCallback {
    /**
     * WebViewClient的onPageStarted
     *
     * @param view    webview
     * @param url     URL
     * @param favicon favicon的Bitmap对象
     */
    fun onPageStarted(
        view: WebView?,
        url: String?,
        favicon: Bitmap?
    )

    /**
     * WebViewClient的onPageFinished
     *
     * @param view  webview
     * @param url   URL
     */
    fun onPageFinished(view: WebView?, url: String?)

    /**
     * WebViewClient的shouldOverrideUrlLoading
     *
     * @param view webview
     * @param url  URL
     */
    fun shouldOverrideUrlLoading(view: WebView?, url: String?)

    /**
     * WebViewClient的onReceivedHttpError
     *
     * @param view            webview
     * @param request         请求参数
     * @param errorResponse   错误请求
     */
    fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    )

    /**
     * WebViewClient的onReceivedSslError
     *
     * @param view    webview
     * @param handler handler
     * @param error   错误信息
     */
    fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
    )

    /**
     * WebViewClient的onReceivedError
     *
     * @param view        webview
     * @param errorCode   错误CODE
     * @param description 错误描述
     * @param failingUrl  错误的URL
     */
    fun onReceivedError(
        view: WebView?,
        errorCode: Int = 0,
        description: String?,
        failingUrl: String?
    )
}
