/*
 * Hosts a web page in a fragment, adding pull-to-refresh, an optional two-level guide header, a
 * load progress bar and an overlay area for page status views. The factory puts options in the
 * arguments Bundle; onCreate and onViewCreated read them, and createContentView binds the views
 * that the later callbacks use. Link clicks go through the custom web client: document links are
 * downloaded and opened in-app, and other links are offered to WebClientManager before the default
 * handling. Cookies are injected on create and after each page finishes, and onResume and onStop
 * send page show and hide events to the page script.
 */
package com.bralavia.component.web.biz.fragment

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.miretor.stl.http.Response
import com.miretor.stl.http.callback.SimpleCallback
import com.miretor.stl.http.request.RequestBuilder
import com.miretor.stl.pullrefresh.PullRefreshLayout
import com.scwang.smart.refresh.header.listener.OnTwoLevelListener
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import com.scwang.smart.refresh.header.TwoLevelHeader
import com.miretor.stl.util.Logger
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.hash.HashUtils
import com.miretor.stl.util.thread.ThreadUtils
import com.miretor.stl.web.dispatch.JsBridge
import com.miretor.stl.web.dispatch.bean.JsCall
import com.miretor.stl.web.webcontainer.WebClientCallback
import com.miretor.stl.web.webcontainer.WebContainer
import com.miretor.stl.web.webcontainer.callback.ExtraCallback
import com.miretor.stl.web.webcontainer.callback.FileChooserCallback
import com.miretor.stl.web.webcontainer.fragment.WebViewFragment
import com.miretor.stl.web.webcontainer.widget.LfWebView
import com.miretor.stl.web.x5.X5Manager
import com.bralavia.component.base.R
import com.bralavia.component.http.Http
import com.bralavia.component.http.WebCookieJar
import com.bralavia.component.page.loading.LoadingPresenter
import com.miretor.btl.page.MessagePresenter
import com.bralavia.component.page.state.PageStatusController
import com.bralavia.component.util.cache.CacheManager
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.client.WebClientManager
import com.bralavia.component.web.biz.handler.JsProtocolCache
import com.bralavia.component.web.widget.BizWebView
import com.bralavia.view.PullRefreshHeader
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.DownloadListener
import com.tencent.smtt.sdk.WebView
import java.io.File
import kotlin.math.min

/**
 * Acts as its own web state listener and download listener, so the page container reports loading,
 * progress and download events back to this fragment.
 */
open class BizWebViewFragment : WebViewFragment<BizWebView>(), WebStateListener<BizWebView>, DownloadListener {

    private lateinit var progressBar: ProgressBar
    /**
     * Created on first request by createFileChooser and cached, so later calls return the same
     * handler.
     */
    private var webChromeHandler: FileChooserCallback? = null //chrome callback

    /**
     * Created on first request by createExtraListener and cached, in the same way as
     * webChromeHandler.
     */
    private var webViewHandler: ExtraCallback? = null

    private lateinit var pullRefresh: PullRefreshLayout//下拉刷新控件
    private lateinit var topLevelView: FrameLayout
    /**
     * Kept across view recreation, so createContentView inflates the layout only once and later
     * rebinds the same views.
     */
    private var rootView: View? = null

    private lateinit var levelHeader: TwoLevelHeader
    private lateinit var pullRefreshHeader: PullRefreshHeader
    private lateinit var headerImage: ImageView

    private lateinit var retryHandler: PageStatusController

    /**
     * Read from the "transparent" argument in onCreate; create writes no such key, so fragments
     * built by it read false.
     */
    private var transparent = false

    /**
     * Set by showGuide and asked by the two-level listener whether to open the second level; while
     * null, the second level is refused.
     */
    private var refreshInterceptor: RefreshInterceptor? = null
    /**
     * Overwritten in onViewCreated from the "needProgress" argument, which defaults to true.
     */
    private var needProgress = true //webview进度是否可用
    /**
     * A false value makes the next refresh only play the refresh animation, not reload; onRefresh
     * then sets it back to true.
     */
    private var refreshEnabled = true // 下拉刷新是否可用
    /**
     * Lets onResume skip the first call, so "onpageshow" is sent only when the fragment comes back
     * to the foreground.
     */
    var firstResume = true


    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(url: String? = null, pageJs: String? = null, needProgress: Boolean = true,
                   autoload: Boolean = true): BizWebViewFragment {
            // Keys written here are the ones read later by the container and by onViewCreated.
            val arguments = Bundle().also {
                it.putString("url", url)
                it.putString("pageJs", pageJs)
                it.putBoolean("autoload", autoload)
                it.putBoolean("needProgress", needProgress)
            }
            return BizWebViewFragment().also { it.arguments = arguments }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            transparent = it.getBoolean("transparent", false)
        }
        // Injects cookies right away; the web view may not exist yet here, so the URL passed can
        // be null.
        onPageLoaded()
    }

    /**
     * 初始化控件
     */
    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Reuses the inflated root if one exists, so the web view and its loaded page survive a
        // view rebuild.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_biz_webview, container, false)
        }
        lfWebView = rootView!!.findViewById(R.id.biz_webview)//WebView组件
        progressBar = rootView!!.findViewById<ProgressBar>(R.id.progress)!!//进度条组件
        pullRefresh = rootView!!.findViewById<PullRefreshLayout>(R.id.pull_web)!!//下拉刷新组件
        topLevelView = rootView!!.findViewById<FrameLayout>(R.id.viewTopLevel)!!
        levelHeader = rootView!!.findViewById<TwoLevelHeader>(R.id.level_header)!!
        headerImage = rootView!!.findViewById<ImageView>(R.id.header_img)!!
        pullRefreshHeader = rootView!!.findViewById<PullRefreshHeader>(R.id.refresh_header)!!
        // The status controller draws into topLevelView, the overlay that also holds views passed
        // to setTopLevelView.
        retryHandler = PageStatusController(topLevelView)
        return rootView!!
    }

    /**
     * 设定控件基本属性
     */
    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (transparent) {
            // Colour 0 is fully transparent, so content behind the fragment shows through the
            // page.
            webView?.view?.setBackgroundColor(0)
        }
        // The second header level stays off until showGuide turns it on.
        levelHeader.setEnableTwoLevel(false)
        arguments?.let {
            needProgress = it.getBoolean("needProgress", true)
        }
        //设置是否显示进度条
        if (needProgress) {
            webView?.setWebLoadListener { loading, progress ->
                progressBar.visibility = if (loading) View.VISIBLE else View.GONE
                // The bar never shows less than 10 during a load; for example, progress 3 is shown
                // as 10 and 55 as 55.
                val realProgress = if (progress < 10) 10 else progress
                progressBar.progress = realProgress
            }
        } else {
            progressBar.visibility = View.GONE
        }
        //设定加载更多功能
        pullRefresh.setEnableLoadMore(false)
        //设定上传更多功能
        pullRefresh.setEnableAutoLoadMore(false)

        //设定刷新功能
        pullRefresh.setOnMultiListener(object : SimpleMultiListener() {
            // A normal refresh reloads the page; the header is closed later through finishRefresh.
            // After setProgressEnabled(false) the refresh only runs the animation, resets the flag
            // and closes the header after 500 ms.
            override fun onRefresh(iRefreshLayout: RefreshLayout) {
                //刷新页面
                if (refreshEnabled) {
                    webView?.reload()
                } else {
                    refreshEnabled = true
                    ThreadUtils.postDelayed(object : Runnable {
                        override fun run() {
                            pullRefresh.finishRefresh()
                        }
                    }, 500)
                }
            }

            override fun onHeaderMoving(kernel: RefreshHeader?, isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {
                // Keeps the guide image's bottom edge 90 px below the pull offset, but never below
                // the layout's bottom edge. For example, with offset 200, image height 100 and
                // layout height 800, translationY = min(190, 700) = 190.
                headerImage.translationY = min(offset - headerImage.height + 90, (pullRefresh.layout.height - headerImage.height)).toFloat()
            }
        })
        levelHeader.setOnTwoLevelListener(object : OnTwoLevelListener {
            override fun onTwoLevel(refreshLayout: RefreshLayout): Boolean {
                // Without an interceptor the two-level pull is refused and acts like a normal
                // refresh.
                return refreshInterceptor?.intercept(refreshLayout) ?: false
            }
        })
        webView?.setDownloadListener(this)
    }

    //打开一个下载链接,调用第三方应用打开
    override fun onDownloadStart(url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Long) {
        // Only logs the mime type; the handling below does not use it.
        Logger.d("DownLoad" + MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk").toString() + " mimetype:" + mimetype)
        // Hands the link to any app that can view it; any exception from starting the activity is
        // caught and ignored, and nothing starts when the fragment has no activity.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setData(Uri.parse(url))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            activity?.startActivity(intent)
        } catch (e: Throwable) {
        }
    }

    override fun setLoading(loading: Boolean) {
        pullRefresh.setEnableLoadMore(loading)
    }

    override fun setProgressEnabled(enabled: Boolean) {
        // Sets the one-time flag read by onRefresh, then starts a refresh at once, so a false
        // value gives a refresh animation without a reload.
        refreshEnabled = enabled
        pullRefresh.autoRefresh()
    }

    /**
     * 默认导航链
     */
    override fun createWebViewClient(c: WebClientCallback?): LfWebView.LfWebViewClient {
        return object : LfWebView.LfWebViewClient(c) {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (StringUtils.isEmpty(url)) {
                    return super.shouldOverrideUrlLoading(view, url)
                }
                // Links ending in a document extension are downloaded and opened in-app. Other
                // links go to WebClientManager, and the default client runs only if the manager
                // does not take them.
                return when {
                    url!!.matches(".+(.pdf|.doc|.docx|.xlsx|.xls|.ppt|.pptx)$".toRegex()) -> {
                        downloadDocument(url)
                        true
                    }
                    WebClientManager.getOrCreate().dispatchShouldOverrideUrl(view, url) -> true
                    else -> super.shouldOverrideUrlLoading(view, url)
                }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // Injects page scripts and cookies before the base client and the manager are told
                // about the finished page.
                injectScripts()
                onPageLoaded()
                super.onPageFinished(view, url)
                WebClientManager.getOrCreate().dispatchPageStarted(view, url)
            }
        }
    }

    /**
     * 设定默认的chrome callback
     */
    override fun createFileChooser(webViewFragment: WebViewFragment<BizWebView>): FileChooserCallback? {
        // Double-checked locking on the fragment creates the handler once, even if two threads
        // call at the same time.
        if (webChromeHandler == null) {
            synchronized(this@BizWebViewFragment) {
                if (webChromeHandler == null) {
                    webChromeHandler = WebClientManager.getOrCreate().getResourceHandler(this)
                }
            }
        }
        return webChromeHandler
    }

    /**
     * 设定默认的Jsbridge
     */
    override fun createExtraListener(webViewFragment: WebViewFragment<BizWebView>): ExtraCallback? {
        if (webViewHandler == null) {
            synchronized(this@BizWebViewFragment) {
                if (webViewHandler == null) {
                    webViewHandler = WebClientManager.getOrCreate().getJsHandler(this)
                }
            }
        }
        return webViewHandler
    }

    /**
     * Pushes cookies stored by WebCookieJar into the web view's cookie store for the current URL.
     */
    override fun onPageLoaded() {
        WebCookieJar.INSTANCE
            .injectCookies(context, webView?.getUrl())
    }

    fun finishRefresh(view: WebView?, url: String) {
        pullRefresh.finishRefresh()
    }

    fun onLoadError(view: WebView?, errorCode: Int, description: String, failingUrl: String) {
        // Puts the status controller in state 1 for any load error, whatever URL failed.
        retryHandler.showProgress(1)
    }

    fun onHttpError(view: WebView?, webResourceRequest: WebResourceRequest, webResourceResponse: WebResourceResponse) {
        val url = if (view != null) view.url else null
        // Reacts only when the failing request is the main page itself, not a sub-resource such as
        // an image or script.
        if (!TextUtils.isEmpty(url) && url == webResourceRequest.url.toString()) {
            retryHandler.showProgress(0)
        }
    }

    fun onPageStarted(view: WebView?, url: String) {
        // Hides any status or custom overlay when a new page starts loading.
        setTopLevelView(null)
    }

    fun setTopLevelView(view: View?) {
        // A non-null view replaces all current overlay children; null only hides the overlay and
        // keeps its children.
        if (view != null) {
            topLevelView.removeAllViews()
            topLevelView.addView(view)
            topLevelView.visibility = View.VISIBLE
        } else {
            topLevelView.visibility = View.GONE
        }
    }

    override fun createJsBridge(webInterface: WebContainer<*>): JsBridge {
        // Builds the bridge with the protocols returned by JsProtocolCache, so page calls are
        // checked against that set.
        return com.bralavia.component.web.JsBridge(webInterface, JsProtocolCache.loadProtocols())
    }

    /**
     * Turns on the two-level header with the given image, makes the header title white, and stores
     * the listener that decides each two-level pull.
     */
    fun showGuide(guideBmp: Bitmap, listener: RefreshInterceptor) {
        this.refreshInterceptor = listener
        pullRefreshHeader.withTitleTextColor(Color.WHITE)
        levelHeader.setEnableTwoLevel(true)
        headerImage.setImageBitmap(guideBmp)
    }

    override fun onResume() {
        super.onResume()
        if (firstResume) {
            firstResume = false
        } else {
            // Tells the page it is visible again; this is skipped on the first resume.
            callScript(JsCall.create("JSAPI.trigger", "onpageshow"))
        }
    }

    override fun onStop() {
        super.onStop()
        // Sent on every stop, so the page can pause work while hidden.
        callScript(JsCall.create("JSAPI.trigger", "onpagehide"))
    }

    /**
     * 仅在webview滚动到顶部时允许下拉刷新
     */
    fun enableTouchScroll(enabled: Boolean) {
        // Allows pull-to-refresh only while the page is scrolled to the very top and never allows
        // load-more.
        pullRefresh.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View): Boolean {
                return webView != null && webView?.getView() != null && webView?.getView()!!.getScrollY() == 0
            }

            override fun canLoadMore(content: View): Boolean {
                return false
            }
        })
        if (webView != null && webView?.getView() != null) {
            webView?.getView()?.setOnTouchListener(object : View.OnTouchListener {
                public override fun onTouch(touchedView: View, event: MotionEvent): Boolean {
                    if (enabled) {
                        if (event.action == MotionEvent.ACTION_DOWN && webView != null && webView?.getView() != null) {
                            // On each touch-down, when enabled, scrolls the content one pixel down
                            // from its current position; if the view keeps that offset, canRefresh
                            // sees a non-zero scrollY and the pull does not start a refresh.
                            webView?.getView()?.scrollTo(0, webView?.getView()!!.scrollY + 1)
                        }
                    }
                    // Returns false so the web view still gets and handles every touch.
                    return false
                }
            })
        }
    }

    /**
     *专门用于下载pdf或者docs文档使用
     */
    private fun downloadDocument(url: String?) {
        // An empty key means there is no URL, so nothing is downloaded.
        val fileKey = getFileKey(url)
        if (StringUtils.isEmpty(fileKey)) {
            return
        }
        val loadingPresenter = LoadingPresenter(activity, rootView!! as ViewGroup)
        // The file is saved in the external "doc" download folder under the key name; a loading
        // message shows from start until finish.
        Http.client.download(url!!)
            .storeDir(CacheManager.STORAGE_EXTERNAL.getDownloadFile("doc"))
            .cacheKey(fileKey)
            .execute(object : SimpleCallback<File>() {
                override fun onStart() {
                    loadingPresenter.showMessage(MessagePresenter.KIND_NORMAL, "")
                }

                override fun onComplete(request: RequestBuilder<*>,
                                        responseData: Response<File>) {
                    super.onComplete(request, responseData)
                    if (responseData.data != null) {
                        // Opens the file only if the download produced one and the fragment still
                        // has a context.
                        context?.let { X5Manager.getDefault().openFile(it, responseData.data!!) }
                    }
                }

                override fun onFinish(z: Boolean) {
                    super.onFinish(z)
                    loadingPresenter.hideLoading()
                }
            })
    }

    private fun getFileKey(url: String?): String {
        if (StringUtils.isEmpty(url)) {
            return ""
        }
        // Takes the text after the last dot as the extension; empty pieces at the end are dropped
        // first. For example, "host/a/report.pdf" gives the hash of the full URL plus ".pdf".
        val splits = url!!.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return HashUtils.hash(url) + "." + splits[splits.size - 1]
    }

    /**
     * 下拉刷新前拦截
     */
    interface RefreshInterceptor {
        /**
         * Returns true to let the header open its second level, or false to treat the pull as a
         * normal refresh.
         */
        fun intercept(refreshLayout: RefreshLayout): Boolean
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
