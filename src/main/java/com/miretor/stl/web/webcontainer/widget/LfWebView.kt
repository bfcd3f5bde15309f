/*
 * LfWebView is an X5 WebView that sets up its settings when it is built, tracks the page title and
 * load progress, and stops JavaScript alerts while it is paused. The nested chrome client and web
 * view client receive engine callbacks and pass them to the view's private hooks. Page start
 * resets the title flag, received titles are cached per URL and sent on, progress goes to the load
 * listener, and page finish sends a cached title again if none arrived during that load. These
 * hooks only run once the clients are attached to this view, and title tracking only happens while
 * a TitleListener is set.
 */
package com.miretor.stl.web.webcontainer.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import com.miretor.stl.web.WebLogger
import com.miretor.stl.web.dispatch.support.BridgeUtils
import com.miretor.stl.web.webcontainer.WebClientCallback
import com.miretor.stl.web.webcontainer.callback.FileChooserCallback
import com.tencent.smtt.export.external.interfaces.JsPromptResult
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import java.io.File
import java.util.HashMap

/**
 * 功能包括：
 * 1. 记录标题
 * 2. 记录进度和开始加载和加载完成事件
 *
 */

open class LfWebView : WebViewEx {

    interface TitleListener {
        fun onReceivedTitle2(title: String?)
    }

    /**
     * The loaded argument is true while loading is in progress. For example, progress 60 gives
     * (true, 60), progress 100 gives (false, 100), page start gives (true, 0) and page finish
     * gives (false, -1), where -1 carries no progress value.
     */
    fun interface LoadListener {
        fun onLoadChanged(loaded: Boolean, process: Int)
    }

    interface ActivityResultListener {
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
        fun onPermissionRequested(fragmentActivity: androidx.fragment.app.FragmentActivity, permissionCode: String?): Boolean
    }

    private var loadListener: LoadListener? = null
    private var titleListener: TitleListener? = null

    /**
     * onPause sets this and onResume clears it; LfWebChromeClient.onJsAlert reads it to cancel
     * alerts.
     */
    private var paused = false // 是否被暂停
    /**
     * Tells whether a title has been delivered for the current load. Page start resets it, and
     * recordTitle or the replay in notifyLoadFinish sets it.
     */
    private var titleSent = false
    /**
     * Holds the last accepted title for each URL. It is never cleared, and a new title for the
     * same URL overwrites the old one, so page finish can send a title again when none arrived
     * during that load.
     */
    private val titleByUrl = HashMap<String, String>()

    constructor(context: Context) : super(context) {
        initFromContext(context, null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initFromContext(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initFromContext(context, attrs)
    }

    /**
     * Every constructor calls this after super, so an override runs before the subclass's own
     * property initializers. attrs is null when the view is built from a Context alone.
     */
    protected open fun initFromContext(context: Context, attrs: AttributeSet?) {
        val setting: WebSettings = settings
        configureSettings(setting)
    }

    /**
     * 配置setting
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected open fun configureSettings(setting: WebSettings) {
        setInitialScale(0)
        isVerticalScrollBarEnabled = false
        requestFocusFromTouch()
        setting.javaScriptEnabled = true
        setting.setSupportZoom(true)
        setting.textSize = WebSettings.TextSize.NORMAL
        setting.savePassword = false
        // set Database setting
        setting.allowFileAccess = true
        // getDir creates this private directory if needed. The database, geolocation and app cache
        // settings below all use the same path.
        val dir: File = context.getDir("database", Context.MODE_PRIVATE)
        val databasePath: String = dir.path
        setting.databaseEnabled = true
        setting.databasePath = databasePath
        // set geolocation
        setting.setGeolocationEnabled(true)
        setting.setGeolocationDatabasePath(databasePath)
        // Enable DOM storage API
        setting.setDomStorageEnabled(true)
        // Set App Cache API
        setting.setAppCacheMaxSize((1024 * 1024 * 100).toLong())
        setting.setAppCachePath(context.getDir("database", Context.MODE_PRIVATE)?.getPath())
        setting.cacheMode = WebSettings.LOAD_DEFAULT
        setting.setAppCacheEnabled(true)
        // The mixed content mode setting exists only from API 21. Its constant comes from
        // android.webkit and is passed to the X5 settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setting.mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
    }

    override fun onResume() {
        // The flag is cleared before super so alerts are allowed again once the view resumes.
        paused = false
        super.onResume()
    }

    //lifecycle methods
    override fun onPause() {
        // 暂停后不再弹出js消息
        paused = true
        super.onPause()
    }

    fun setOnReceivedTitleListener(listener: TitleListener?) {
        this.titleListener = listener
    }

    /**
     * 记录标题
     */
    private fun recordTitle(title: String?) {
        titleListener?.also {
            val url = getUrl()
            if (TextUtils.isEmpty(url)) {
                return
            }
            if (TextUtils.isEmpty(title)) {
                return
            }
            if (TextUtils.equals(title, url)) {
                return
            }
            it.onReceivedTitle2(title)
            // Both non-null assertions hold because the isEmpty checks above rejected null.
            titleByUrl[url!!] = title!!
            titleSent = true
        }
    }


    fun setWebLoadListener(webLoadListener: LoadListener) {
        loadListener = webLoadListener
    }

    private fun notifyProgress(progress: Int) {
        // A progress below 100 counts as still loading.
        loadListener?.onLoadChanged(progress < 100, progress)
    }


    /**
     * The parameter holds the page URL and is not read here. titleSent is reset only while a title
     * listener is set.
     */
    private fun notifyLoadStart(progress: String?) {
        titleListener?.also {
            titleSent = false
        }
        loadListener?.onLoadChanged(true, 0)
    }

    private fun notifyLoadFinish(progress: String?) {
        titleListener?.also {
            // The lookup key is the URL given to onPageFinished, while recordTitle stores under
            // getUrl(). A replay happens only when the two strings are equal.
            if (!titleSent) {
                // 加载完成时补发已记录的标题
                if (titleByUrl.containsKey(progress)) {
                    val title: String? = titleByUrl[progress]
                    it.onReceivedTitle2(title)
                    titleSent = true
                }
            }
        }
        loadListener?.onLoadChanged(false, -1)
    }

    /**
     * Sends file chooser requests to the given FileChooserCallback when one is present, and
     * otherwise uses the engine's default handling.
     */
    class LfWebChromeClient : WebViewEx.WebChromeClientEx {
        private val chromeListener: FileChooserCallback?

        /**
         * Constructor
         *
         * @param client 文件选择回调
         */
        constructor(client: FileChooserCallback?) : super() {
            chromeListener = client
        }

        // For Android 5.0+
        override fun onShowFileChooser(
            webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: WebChromeClient.FileChooserParams?
        ): Boolean {
            // Returning true tells the engine that the callback now owns filePathCallback and will
            // deliver the chosen files.
            var effective = false
            if (null != chromeListener) {
                WebLogger.instance.debug("openFileChooser: --> 5.0")
                chromeListener!!.showFileChooser(filePathCallback)
                effective = true
            } else {
                effective = super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
            }
            return effective
        }

        // For Android 4.1.1
        override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String?, capture: String?) {
            if (null != chromeListener) {
                WebLogger.instance.debug("openFileChooser: --> 4.1.1")
                chromeListener!!.openFileChooser(uploadMsg)
            } else {
                super.openFileChooser(uploadMsg, acceptType, capture)
            }
        }

        override fun onJsAlert(
            webView: WebView?,
            url: String?,
            message: String?,
            result: JsResult?
        ): Boolean {
            // While the owning LfWebView is paused, the alert is cancelled so the page script does
            // not wait for a dialog that never appears.
            if (webView is LfWebView && webView.paused) {
                result?.cancel()
                return false
            }
            return super.onJsAlert(webView, url, message, result)
        }

        /**
         * 记录页面标题
         */
        override fun onReceivedTitle(view: WebView?, title: String?) {
            // super runs first, then the view records the title, which forwards it only if it
            // passes the checks in recordTitle.
            super.onReceivedTitle(view, title)
            (view as? LfWebView)?.recordTitle(title)
        }

        override fun releaseWebView(ex: WebViewEx?) {
            ex?.release()
        }


        override fun onJsPrompt(
            webView: WebViewEx?,
            url: String?,
            message: String?,
            defaultValue: String?,
            result: JsPromptResult?
        ): Boolean {
            // A null message becomes an empty string. A null result from handleJsPrompt means the
            // prompt was not handled, so false is returned.
            if (webView != null) {
                val hit = webView.handleJsPrompt(message ?: "", result)
                if (hit != null) {
                    return hit
                }
            }
            return false
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // Progress goes to the view's load listener only when the view is an LfWebView.
            if (view is LfWebView) {
                view.notifyProgress(newProgress)
            }
        }
    }

    /**
     * Forwards load and error callbacks to an optional WebClientCallback and decides how URLs
     * open. Non-http URLs go to outside apps.
     */
    open class LfWebViewClient : WebViewEx.WebViewClientEx {
        private var clientListener: WebClientCallback? = null

        /**
         * Constructor
         */
        constructor() : super()

        /**
         * Constructor
         *
         * @param clientListener 页面加载回调
         */
        constructor(clientListener: WebClientCallback?) : super() {
            this.clientListener = clientListener
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // The listener's return value is ignored and does not affect the result.
            if (null != clientListener) {
                clientListener!!.shouldOverrideUrlLoading(view, url)
            }
            WebLogger.instance.debug("load url: $url")
            if (!BridgeUtils.isHttpUrl(url)) {
                // 交给外部应用打开
                try {
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a non-activity context.
                    // If parsing or launching throws, the exception is swallowed and the method
                    // falls through to super.
                    val it = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    it.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    it.putExtra("referer", url)
                    view?.context?.also { context ->
                        context.startActivity(it)
                    }
                    // true is returned even when the view or its context is null and nothing is
                    // launched.
                    return true
                } catch (ignore: Exception) {
                }
            } else {
                // 无点击信息时带上referer重新加载
                if (view!!.hitTestResult == null) {
                    // For an http URL with no hit-test result, the page is reloaded with a referer
                    // header set to the current page URL, and true is returned. view!! throws if
                    // the view is null.
                    val extraHeaders: MutableMap<String, String> = HashMap()
                    extraHeaders["referer"] = view.url
                    view.loadUrl(url, extraHeaders)
                    return true
                }
            }
            return super.shouldOverrideUrlLoading(view, url)
        }

        override fun onReceivedError(
            webView: WebView?, errorCode: Int, description: String?,
            failingUrl: String?
        ) {
            // In each error callback super runs first, then the listener hears the same arguments.
            super.onReceivedError(webView, errorCode, description, failingUrl)
            clientListener?.onReceivedError(webView, errorCode, description, failingUrl)
        }

        override fun onReceivedHttpError(
            webView: WebView?, webResourceRequest: WebResourceRequest?,
            webResourceResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse)
            clientListener?.onReceivedHttpError(
                webView,
                webResourceRequest,
                webResourceResponse
            )
        }

        override fun onReceivedSslError(
            webView: WebView?,
            sslErrorHandler: SslErrorHandler,
            sslError: SslError?
        ) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError)
            clientListener?.onReceivedSslError(webView, sslErrorHandler, sslError)
        }

        override fun releaseWebView(ex: WebViewEx?) {
            // A null view is skipped, and a non-null one is released.
            ex?.release()
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            // For an LfWebView, the load listener is told before the client listener. For any
            // other view only the client listener is called. super always runs last.
            val wv = view
            (view as? LfWebView)?.also { it ->
                it.notifyLoadStart(url)
                clientListener?.onPageStarted(wv, url, favicon)
            } ?: clientListener?.onPageStarted(view, url, favicon)

            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            val wv = view
            (view as? LfWebView)?.also { webView ->
                webView.notifyLoadFinish(url)
                clientListener?.onPageFinished(wv, url)
            }?: clientListener?.onPageFinished(view, url)
            super.onPageFinished(view, url)
        }
    }
}
