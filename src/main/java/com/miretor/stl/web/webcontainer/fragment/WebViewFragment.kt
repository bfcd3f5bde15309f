/*
 * Hosts a web page in a fragment. A subclass builds the view and sets lfWebView. onViewCreated
 * then wires the load, title, chrome, client, download, bridge and long-press handlers onto it,
 * and loads the URL read from the arguments in onCreate. Overridable factory methods supply the
 * bridge, file chooser, extra listener and clients; the defaults return null or plain LfWebView
 * clients. When each page finishes, the client injects the asset script and pageJs, then calls
 * onPageLoaded. Script calls from any thread run on the main thread, and activity results go first
 * to the file chooser, then to the bridge.
 */
package com.miretor.stl.web.webcontainer.fragment

import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.miretor.stl.web.WebLogger
import com.miretor.stl.web.dispatch.JsBridge
import com.miretor.stl.web.dispatch.ResultStore
import com.miretor.stl.web.dispatch.bean.CallRequest
import com.miretor.stl.web.dispatch.bean.JsCall
import com.miretor.stl.web.dispatch.support.BridgeUtils
import com.miretor.stl.web.dispatch.support.MainThreadHelper
import com.miretor.stl.web.webcontainer.HitTestLongClickListener
import com.miretor.stl.web.webcontainer.WebClientCallback
import com.miretor.stl.web.webcontainer.WebContainer
import com.miretor.stl.web.webcontainer.callback.ExtraCallback
import com.miretor.stl.web.webcontainer.callback.FileChooserCallback
import com.miretor.stl.web.webcontainer.widget.LfWebView
import com.tencent.smtt.sdk.DownloadListener
import com.tencent.smtt.sdk.WebView
import kotlin.jvm.JvmField

/**
 * Web Fragment
 */
abstract class WebViewFragment<T : LfWebView> : Fragment(), WebContainer<T> {

    /**
     * Must be set by createContentView. If it is still null when onViewCreated runs, no listener,
     * client, bridge or auto-load is set up.
     */
    @JvmField
    var lfWebView: T? = null

    /**
     * Taken from the host context in onAttach only when the context implements the interface;
     * otherwise it stays null and is passed to setOnReceivedTitleListener as null.
     */
    private var titleListener: LfWebView.TitleListener? = null
    /**
     * Applied to the web view only when non-null.
     */
    private var loadListener: LfWebView.LoadListener? = null

    override val webView: T?
        get() = lfWebView

    /**
     * javascript bridge 支持
     */
    private var jsBridge: JsBridge? = null

    /**
     * 文件选择器
     */
    private var fileChooser: FileChooserCallback? = null

    /**
     * 网页超连接信息监听回调
     */
    private var extraListener: ExtraCallback? = null

    /**
     * 第一次加载的URL地址
     */
    private var url: String? = null

    /**
     * URL页面注入的JS
     */
    private var pageJs: String? = null

    /**
     * 第一次加载的http头map
     */
    private var headers: HashMap<String, String>? = null

    /**
     * 获得Url后，是否需要进行自动加载
     */
    private var autoLoad = false

    /**
     * Web页面事件回调
     */
    private var pageCallback: WebClientCallback? = null

    /**
     * Runs before onCreate and onViewCreated, so the listeners captured here are ready when the
     * web view is wired.
     */
    override fun onAttach(context: Context) {
        if (context is LfWebView.TitleListener) {
            titleListener = context
        }
        if (context is LfWebView.LoadListener) {
            loadListener = context
        }
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Paired with ResultStore.release() in release(), and called before super.onCreate.
        ResultStore.acquire()
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            url = arguments!!.getString("url")
            @Suppress("UNCHECKED_CAST")
            headers = arguments!!.getSerializable("head") as? HashMap<String, String>
            // Defaults to true, so without an "autoload" argument a non-empty url loads as soon as
            // the view is created.
            autoLoad = arguments!!.getBoolean("autoload", true)
            //注入的js
            pageJs = arguments!!.getString("pageJs")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return createContentView(inflater, container, savedInstanceState)
    }

    /**
     * Must assign lfWebView before returning, because onViewCreated reads webView right after.
     */
    protected abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.window?.setFormat(PixelFormat.TRANSLUCENT)
        if (webView != null) { //初始化操作
            //加载监听
            if (loadListener != null) {
                webView?.setWebLoadListener(loadListener!!)
            }
            //文件选择器
            extraListener = createExtraListener(this)
            fileChooser = createFileChooser(this)
            // Built after createFileChooser so the chrome client receives that chooser, which may
            // be null.
            webView?.setWebChromeClient(createChromeClient(fileChooser))
            // pageCallback is read only here, so a later setWebClientCallback does not reach this
            // client.
            webView?.setWebViewClient(createWebViewClient(pageCallback))
            //下载
            if (this is DownloadListener) {
                // Download events are set only when the fragment subclass itself implements
                // DownloadListener.
                webView?.setDownloadListener((this as DownloadListener))
            }
            //bridge支持
            val jsInterfaceName = getJsInterfaceName()
            // With the default name "appJS", a bridge is registered only if createJsBridge returns
            // non-null, which the default does not.
            if (!TextUtils.isEmpty(jsInterfaceName)) {
                jsBridge = createJsBridge(this)
                if (jsBridge != null) webView?.addJavascriptInterface(jsBridge!!, jsInterfaceName)
            }
            //长按支持
            if (isLongClickEnabled() && extraListener != null) {
                // Long press is enabled only when isLongClickEnabled() is true and
                // createExtraListener returned a listener.
                webView?.isLongClickable = true
                webView?.    setOnLongClickListener(object :
                    HitTestLongClickListener(webView as com.tencent.smtt.sdk.WebView?) {
                    // Only image hits are forwarded; the other hit types keep the base class's
                    // false result.
                    override fun onImageLongClick(hitTestResult: com.tencent.smtt.sdk.WebView.HitTestResult): Boolean {
                        if (extraListener != null) {
                            extraListener!!.onExtra(hitTestResult.extra)
                        }
                        // Returning false leaves the long press unconsumed.
                        return false
                    }

                })
            }
            //TITLE
            webView?.setOnReceivedTitleListener(titleListener)
            // Runs last, so the page loads with the clients and bridge already attached.
            autoLoadUrl()
        }
    }

    /**
     * 注入JS
     */
    protected fun injectScripts() {
        try {
            //JS代码
            var js = ""
            val assets = webView!!.context.assets
            // Any failure here is logged and skipped, whether from a null web view, a missing
            // asset or a read error; pageJs below is still injected.
            val `is` = assets.open("a.js", AssetManager.ACCESS_STREAMING)
            js = BridgeUtils.readStream(`is`)
            WebLogger.instance.debug("添加本地js代码成功！")
            evaluateJavascript(js)
        } catch (e: Exception) {
            WebLogger.instance.logExceptionWithMessage(e, "添加本地js代码失败！")
        }
        //注入的js
        if (pageJs != null) {
            WebLogger.instance.debug("添加pageJs: javascript: " + pageJs!!)
            // Runs after the asset script, on every finished page.
            evaluateJavascript(pageJs!!)
        }
    }

    override fun onResume() {
        if (webView != null) {
            webView!!.onResume()
        }
        super.onResume()
    }

    override fun onPause() {
        if (webView != null) {
            webView!!.onPause()
        }
        super.onPause()
    }

    override fun onDestroy() {
        // The web view is removed from its parent before it is destroyed.
        val parent = webView?.parent
        if (parent is ViewGroup) {
            parent.removeView(webView)
        }
        if (webView != null) {
            webView!!.destroy()
        }
        webView?.removeAllViews()
        super.onDestroy()
    }

    /**
     * 释放内存
     */
    open fun release() {
        // Also cancels a pending file chooser and drops the bridge and callback. None of the
        // lifecycle methods here call release(), so the owner must.
        ResultStore.release()
        if (fileChooser != null) {
            fileChooser!!.cancel()
            fileChooser = null
        }
        jsBridge = null
        pageCallback = null
    }

    /**
     * Takes effect only when called before onViewCreated builds the WebViewClient.
     */
    fun setWebClientCallback(callback: WebClientCallback?) {
        pageCallback = callback
    }

    /**
     * 是否可以自行加载URL
     */
    open fun autoLoadUrl() {
        // Example: autoload false, or url null or "", skips loading; loadUrl2 can still be called
        // later.
        if (autoLoad && !TextUtils.isEmpty(url)) {
            loadUrl2(url)
        }
    }

    open fun isLongClickEnabled(): Boolean {
        return true
    }

    /**
     * call script from java by using a js method
     */
    override fun callScript(script: JsCall?): Boolean {
        if (webView == null) {
            return false
        }
        val content = BridgeUtils.buildJavascript(script)
        WebLogger.instance.debug("call script. " + String.format("length=%s,content: %s", content.length, content))
        // Off the main thread the script is posted, and true is returned before it runs; false
        // comes only when there is no web view.
        if (MainThreadHelper.isMainThread) {
            evaluateJavascript(content)
        } else {
            MainThreadHelper.post(Runnable { evaluateJavascript(content) })
        }
        return true
    }

    /**
     * call javascript to callback
     * 版本兼容处理
     */
    private fun evaluateJavascript(script: String) {
        // Example: on API 18 with no X5 extension, the script goes through loadUrl("javascript:…")
        // on the underlying system WebView; otherwise evaluateJavascript runs it with no result
        // callback.
        if (Build.VERSION.SDK_INT >= 19 || webView!!.x5WebViewExtension != null) {
            webView?.evaluateJavascript(script, null)
        } else {
            (webView?.view as android.webkit.WebView).loadUrl("javascript:$script")
        }
    }

    /**
     * 处理协议
     */
    override fun dispatchUriBean(uriBean: CallRequest) {
        // Requests are dropped silently when no bridge was created.
        if (jsBridge != null) {
            jsBridge!!.dispatchUri(uriBean)
        }
    }

    /**
     * 加载URl的方法一
     *
     * @param jSUrl url
     */
    fun loadUrl2(jSUrl: String?) {
        if (webView != null) {
            WebLogger.instance.debug("load url= $jSUrl")
            // Uses the headers from the "head" argument, so every URL loaded this way carries
            // them.
            if (headers == null) {
                webView?.loadUrl(jSUrl)
            } else {
                webView?.loadUrl(jSUrl, headers)
            }
        }
    }

    /**
     * 重载 加载URl的方法一
     *
     * @param jSUrl   url
     * @param headers http 头
     */
    fun loadUrlWithHeaders(jSUrl: String?, headers: Map<String, String>?) {
        WebLogger.instance.debug("load url= $jSUrl")
        // Uses only the given headers and ignores those from the arguments; null sends none.
        if (headers == null) {
            webView?.loadUrl(jSUrl)
        } else {
            webView?.loadUrl(jSUrl,headers)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var handle = false
        // The chooser gets the first chance at the result. The bridge sees only codes the chooser
        // did not handle, and codes neither handles are just logged.
        if (fileChooser != null) {
            handle = fileChooser!!.handleActivityResult(requestCode, resultCode, data)
        }
        if (!handle && jsBridge != null) {
            handle = jsBridge!!.onActivityResult(requestCode, resultCode, data)
        }
        if (!handle) {
            WebLogger.instance
                .log("此code无返回对应的协议,code= %d", requestCode)
        }
    }

    /**
     * An empty name turns off bridge registration in onViewCreated.
     */
    open fun getJsInterfaceName(): String {
        return "appJS"
    }

    protected open fun createJsBridge(webInterface: WebContainer<*>): JsBridge? {
        return null
    }

    protected open fun createFileChooser(webViewFragment: WebViewFragment<T>): FileChooserCallback? {
        return null
    }

    /**
     * Returning null here also disables long press, and no extra strings are delivered.
     */
    open fun createExtraListener(webViewFragment: WebViewFragment<T>): ExtraCallback? {
        return null
    }

    /**
     * Called after script injection, once per finished page.
     */
    protected open fun onPageLoaded() {}
    open fun createChromeClient(chooser: FileChooserCallback?): LfWebView.LfWebChromeClient {
        return LfWebView.LfWebChromeClient(chooser)
    }

    /**
     * A subclass that overrides this without calling it loses both script injection and
     * onPageLoaded.
     */
    open fun createWebViewClient(callback: WebClientCallback?): LfWebView.LfWebViewClient {
        return object : LfWebView.LfWebViewClient(callback) {
            override fun onPageFinished(view: WebView?, url: String?) {
                injectScripts()
                this@WebViewFragment.onPageLoaded()
                super.onPageFinished(view, url)
            }
        }
    }

    /**
     * Null while the fragment is not attached to an activity.
     */
    override val hostActivity: FragmentActivity?
        get() = activity

}
