/*
 * Hosts a web page in a BizWebViewFragment and runs the screen around it: the title bar, back
 * navigation, an optional transparent full-screen header and page-driven title buttons.
 * initFragment adds a fragment, or finds the restored one by its url tag, and registers this
 * activity as its WebClientCallback. Page events then arrive here and are mostly forwarded back to
 * the fragment. Back presses go first to an optional WebLifecycleCallback, then to an optional
 * OnBackPressedListener, then to a walk over the web view's history. The fragment and the
 * externally set webLifecycle are the state shared by nearly every method.
 */
package com.bralavia.component.web.biz.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.CallSuper
import com.miretor.stl.eventbus.event.ActionEvent
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.util.StringUtils
import com.miretor.stl.web.dispatch.bean.JsCall
import com.miretor.stl.web.dispatch.support.BridgeUtils
import com.miretor.stl.web.webcontainer.WebClientCallback
import com.miretor.stl.web.webcontainer.widget.LfWebView
import com.bralavia.component.base.R
import com.bralavia.component.http.AppDeviceInfo
import com.bralavia.component.page.BasePageActivity
import com.bralavia.component.page.PageTracker
import com.bralavia.component.page.share.ShareManager
import com.bralavia.component.page.theme.PageColors
import com.bralavia.component.page.theme.PageConfig
import com.bralavia.component.web.WebLifecycleCallback
import com.bralavia.component.web.biz.fragment.BizWebViewFragment
import com.bralavia.component.web.biz.viewmodel.WebViewModel
import com.bralavia.component.web.widget.BizWebView
import com.tencent.smtt.export.external.interfaces.SslError
import com.tencent.smtt.export.external.interfaces.SslErrorHandler
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.export.external.interfaces.WebResourceResponse
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** 业务容器 Activity */
class BizWebViewActivity : BasePageActivity<WebViewModel>(), WebClientCallback, LfWebView.TitleListener {

    /**
     * The hosted fragment, which owns the web view. It stays null until initFragment runs, so
     * callers reach it through ?. or !!.
     */
    private var webViewFragment: BizWebViewFragment? = null

    /**
     * Read straight from the launching intent, apart from url, which initData takes from the
     * bundle and setUrl can replace. onCreate passes it to the page tracker.
     */
    val intentUrl: String
        get() = intent.getStringExtra("url")

    private var url: String? = null

    private var pageJs: String? = null
    private var pageTitle: String? = null

    /**
     * Defaults to true when the extra is absent (see initData). Among the Launcher builders, only
     * the needProgress overload sets it.
     */
    private var needProgress: Boolean = false

    private var backPressedListener: OnBackPressedListener? = null

    private var topLevelView: FrameLayout? = null
    private lateinit var closeIcon: ImageView

    /**
     * Comes from the "fullScreen" extra and defaults to false. While it is false, applyFullScreen
     * returns at once and onPageFinished installs no scroll listener.
     */
    private var fullScreen: Boolean = false

    private fun currentWebView(): BizWebView? = webViewFragment?.webView
    val currentFolder: String? get() = viewModel?.folder
    /**
     * A null url is passed on as "". The !! throws when viewModel is null.
     */
    val resolveStartUrl: String get() = viewModel?.resolveUrl(url ?: "")!!

    override fun getLayoutId(): Int = R.layout.activity_biz_webview

    override fun getModuleName(): String = "webview"

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the window's pixel format is already set when the base
        // activity's onCreate runs.
        initWindow()
        super.onCreate(savedInstanceState)
        // The tracker is created after super.onCreate and is keyed by the intent's url, not by the
        // url field.
        mPageTrack = PageTracker(this, getModuleName(), intentUrl)
    }

    private fun initWindow() {
        window.setFormat(PixelFormat.TRANSLUCENT)
    }

    override fun bindView(rootView: View) {
        topLevelView = findViewById(R.id.viewTopLevel)
        closeIcon = findViewById(R.id.ic_close)
    }

    override fun initData(bundle: Bundle) {
        super.initData(bundle)
        url = bundle.getString("url")
        pageJs = bundle.getString("pageJs")
        pageTitle = bundle.getString("title")
        needProgress = bundle.getBoolean("needProgress", true)
        fullScreen = bundle.getBoolean("fullScreen", false)
    }

    fun initData() {}

    /**
     * This only changes the field. A fragment that already exists keeps the url it was created
     * with. The new value affects later fragment lookups and resolveStartUrl.
     */
    fun setUrl(mUrl: String) {
        url = mUrl
    }

    /* 页面状态 */
    override fun onResume() {
        super.onResume()
        // Page visibility follows the activity: onResume maps to onShow, onPause to onHide and
        // onStop to onDestroy.
        webLifecycle?.onShow()
    }

    override fun onStop() {
        super.onStop()
        webLifecycle?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        webLifecycle?.onHide()
    }

    override fun finish() {
        // closeSelf and handleBack both end here, so the lifecycle callback, ShareManager and the
        // fragment are released before the activity finishes.
        webLifecycle?.onReload()
        ShareManager.release2(this)
        webViewFragment?.release()
        super.finish()
    }

    override fun initView(rootView: View, bundle: Bundle?) {
        initFragment(bundle)
        getTitleBar().setTitle("")
        getTitleBar().setBackIconRes(PageConfig.getInstance().getBackIconRes())
        // The title-bar arrow calls onBackPressed, so it takes the same route as the system back
        // key.
        getTitleBar().setBackClickListener (object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })
    }

    /* 注册 fragment */
    private fun initFragment(bundle: Bundle?) {
        // A null bundle means a fresh start. Otherwise the FragmentManager may already have
        // restored the fragment under the url tag, and a new one is created only when none is
        // found, so the container never gets a second fragment.
        if (bundle == null) {
            createFragment()
        } else {
            webViewFragment = supportFragmentManager.findFragmentByTag(url) as BizWebViewFragment?
            if (webViewFragment == null) {
                createFragment()
            }
        }
        // The page callback is set on both paths, because a restored fragment needs it as
        // well.
        webViewFragment!!.setWebClientCallback(this)
    }

    private fun createFragment() {
        // The url also serves as the transaction tag, and that tag is what initFragment searches
        // for after a restore.
        webViewFragment = BizWebViewFragment.create(url, pageJs, needProgress)
        supportFragmentManager
                .beginTransaction()
                .add(R.id.container, webViewFragment!!, url)
                .commit()
    }

    /**
     * Set from outside through setLifecycle. While it is null, lifecycle notifications are skipped
     * and onBackPressed goes straight to handleBack.
     */
    private var webLifecycle: WebLifecycleCallback? = null

    /**
     * 全屏承接
     */
    private fun setupTopLevel() {
        // Moves the body below the content view and brings the title bar to the front, so the page
        // sits under a transparent header. onPageFinished calls this after each full-screen load.
        if (getTitleBar() != null) {
            val bodyLayout = rootView!!.findViewById<ViewGroup>(R.id.activity_common_body_layout)
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            params.addRule(RelativeLayout.BELOW, R.id.app_activity_content_view)
            bodyLayout.layoutParams = params
            rootView!!.findViewById<View>(R.id.activity_common_title).bringToFront()
        }
        applyFullScreen(true)
    }

    protected fun setupTitleBar() {
        // The close icon finishes the activity no matter what history exists. The back arrow is
        // shown only when canGoBackInPage finds an earlier distinct page.
        getTitleBar().setRightIconRes(R.drawable.ic_titlebar_close, object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                closeSelf()
            }
        })
        getTitleBar().setBackVisible(canGoBackInPage())
    }

    private fun applyFullScreen(fullScreen: Boolean) {
        // The field gates the call, and the parameter picks a style. true gives a transparent bar
        // with white icons and title and hides loading. false restores a white bar with theme
        // colours and shows loading.
        if (!this.fullScreen) return
        if (fullScreen) {
            setLoadingVisible(false)
            getTitleBar().setBackgroundColor(Color.TRANSPARENT)
            getTitleBar().setIconColor(Color.WHITE)
            getTitleBar().setTitleColor(Color.WHITE)
        } else {
            setLoadingVisible(true)
            getTitleBar().setBackgroundColor(Color.WHITE)
            getTitleBar().setIconColor(PageColors.getInstance().getTextTertiaryColor())
            getTitleBar().setTitleColor(PageColors.getInstance().getTextSecondaryColor())
        }
        // The close icon is tinted separately, because it is not styled by the title-bar colour
        // calls above.
        closeIcon.setColorFilter(if (!fullScreen) PageColors.getInstance().getTextSecondaryColor() else Color.WHITE)
    }

    override fun onReceivedTitle2(title: String?) {
        var title = title ?: ""
        if (BridgeUtils.isHttpUrl(title)) title = ""
        if (!TextUtils.isEmpty(pageTitle)) {
            title = pageTitle!!
        }
        showRightButton(title, null)
    }

    private fun closeSelf() {
        finish()
    }

    override fun onBackPressed() {
        // A true result means the lifecycle callback has handled back itself, so nothing else
        // happens.
        if (webLifecycle?.canGoBack() == true) return
        handleBack()
    }
    private fun handleBack() {
        // Order matters here. With no fragment nothing happens, and the listener may consume the
        // press. With no web view or no distinct earlier page the activity finishes; otherwise it
        // goes back.
        if (webViewFragment == null) return
        if (backPressedListener != null) {
            if (backPressedListener!!.interceptBackPress()) return
        }
        if (webViewFragment!!.webView == null || !canGoBackInPage()) {
            finish()
        } else {
            goBackInHistory()
        }
    }

    /* 历史记录中是否还有可返回的页面 */
    private fun canGoBackInPage(): Boolean {
        // Rebuilds visitedUrls from entries 0..currentIndex, skipping entries whose title is in
        // historyTitles. Because it is a set, repeated URLs count once. History A, B, A at index 2
        // gives {A, B} and returns true. History A, A gives {A} and returns false, even though the
        // web view itself could go back.
        val webView = webViewFragment!!.webView ?: return false
        return if (isHistoryEnabled) {
            visitedUrls.clear()
            val backForwardList = webView.copyBackForwardList()
            val historyTitles = historyTitles
            for (i in 0..backForwardList.currentIndex) {
                if (historyTitles != null && historyTitles.contains(backForwardList.getItemAtIndex(i).title)) continue
                visitedUrls.add(backForwardList.getItemAtIndex(i).url)
            }
            visitedUrls.size > 1
        } else {
            webView.canGoBack()
        }
    }
    /**
     * Cleared and refilled on every canGoBackInPage call. Nothing else reads it.
     */
    private val visitedUrls = HashSet<String>()

    private fun goBackInHistory() {
        val webView = webViewFragment!!.webView ?: return
        if (isHistoryEnabled) {
            // Counts back from the current entry over entries that share its URL, or whose title
            // is listed, and stops at the first other entry. It then jumps back by that count.
            // With [A, B, B] at index 2, the count reaches 2 before A stops it, and
            // goBackOrForward(-2) lands on A. canGoBackInPage has already confirmed that a
            // different URL exists, so the loop stops on it.
            val backForwardList = webView!!.copyBackForwardList()
            var index = 0
            var i = backForwardList.currentIndex
            val titleList = historyTitles
            while (i >= 0) {
                val currentUrl = backForwardList.currentItem.url
                if (!StringUtils.isEqual(currentUrl, backForwardList.getItemAtIndex(i).url)) {
                    if (titleList == null) break
                    if (!titleList.contains(backForwardList.getItemAtIndex(i).title)) break
                }
                ++index
                --i
            }
            webView!!.goBackOrForward(-index)
        } else {
            webView!!.goBack()
        }
    }
    /**
     * 返回时需要从 history 列表中跳过的页面标题，null 表示不过滤
     */
    private val historyTitles: List<String>?
        get() = null

    /* 是否按 history 列表计算返回 */
    private val isHistoryEnabled: Boolean
        get() = true

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {}

    @CallSuper
    override fun onPageFinished(view: WebView?, url: String?) {
        // The title bar is rebuilt after each load, so the back arrow's visibility matches the new
        // history.
        webViewFragment?.finishRefresh(view, url!!)
        setupTitleBar()
        if (fullScreen && view is BizWebView) {
            setupTopLevel()
            // isTop records the current style, so leaving the top applies the normal style only
            // once. Any event with t == 0 applies the full-screen style again. For scroll offsets
            // 0, 10, 20, 0, the styles go full screen, normal, no change, then full screen.
            view.setOnScrollChangedCallback(object : BizWebView.OnScrollChangedListener {
                var isTop = true
                override fun onScrolled(l: Int, t: Int, oldl: Int, oldt: Int) {
                    when {
                        t == 0 -> {
                            applyFullScreen(true)
                            this.isTop = true
                        }
                        this.isTop -> {
                            applyFullScreen(false)
                            this.isTop = false
                        }
                        else -> {

                        }
                    }
                }
            })
        }
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        // Load errors are handed to the fragment. The !! requires every argument to be non-null.
        webViewFragment?.onLoadError(view!!, errorCode, description!!, failingUrl!!)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {}

    override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
        webViewFragment?.onHttpError(view!!, request!!, errorResponse!!)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?) {
        // The fragment sees a URL override as the start of a page. This activity's own
        // onPageStarted does nothing.
        webViewFragment?.onPageStarted(view!!, url!!)
    }

    fun showRightButton(buttonLabel: String?, function: String?) {
        // buttonLabel must be non-null. A tap runs the script only when function is non-empty.
        getTitleBar().setRightText(buttonLabel!!, object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!TextUtils.isEmpty(function)) {
                    runJsCall(JsCall.create(function))
                }
            }
        })
    }

    /**
     * title栏配置左侧按钮 or 右侧按钮
     */
    fun setTitleBarButton(title: String, icon: String, clickFunc: String) {
        if (!TextUtils.isEmpty(icon)) {
            val isUrl = icon.startsWith("http://") || icon.startsWith("https://")
            if (isUrl) {
                getTitleBar().setRightLabel(icon, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        runJsCall(JsCall.create(clickFunc))
                    }
                })
            } else {
                getTitleBar().setLeftLabel(icon, object : View.OnClickListener {
                    override fun onClick(v: View) {
                        runJsCall(JsCall.create(clickFunc))
                    }
                })
            }
        } else if (!TextUtils.isEmpty(title)) {
            getTitleBar().setLeftText(title, object : View.OnClickListener {
                override fun onClick(v: View) {
                    runJsCall(JsCall.create(clickFunc))
                }
            })
        }
    }

    /* js 全局方法 */
    fun runJsCall(jsCall: JsCall?) {
        // When there is no fragment, the call is dropped without any effect.
        webViewFragment?.callScript(jsCall)
    }

    fun setOnBackPressedListener(onBackPressedListener: OnBackPressedListener) {
        backPressedListener = onBackPressedListener
    }

    interface OnBackPressedListener {
        /**
         * Return true to consume the press; handleBack then stops before finishing or navigating.
         */
        fun interceptBackPress(): Boolean
    }

    fun setDividerVisible(show: Boolean) {
        getTitleBar().setDividerVisible(show)
    }

    fun setLifecycle(lifecycle: WebLifecycleCallback) {
        webLifecycle = lifecycle
    }

    fun showGuide(bitmap: Bitmap?, listener: BizWebViewFragment.RefreshInterceptor) {
        webViewFragment?.run {
            // A null bitmap is ignored and no guide is shown.
            if (bitmap != null) {
                showGuide(bitmap, listener)
            }
        }
    }

    fun enableTouchScroll(enable: Boolean) {
        webViewFragment?.enableTouchScroll(enable)
    }

    /**
     * Delivered on the main thread. Only the "event_refresh_ua" action acts, and only while a web
     * view exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUAEvent(eventInfo: ActionEvent) {
        if (StringUtils.isEqual(eventInfo.action, "event_refresh_ua")) {
            if (webViewFragment!!.webView != null) {
                updateUserAgent(webViewFragment!!.webView!!.settings)
            }
        }
    }

    private fun updateUserAgent(settings: WebSettings) {
        val userAgent = ""
        // Sets the user agent to userAgent, then appends a space followed by
        // AppDeviceInfo.load(false).
        settings.setUserAgent(userAgent)
        settings.userAgentString += " " + AppDeviceInfo.load(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is also passed to ShareManager after the base handling.
        ShareManager.onActivityResult2(this, requestCode, resultCode, data)
    }

    /**
     * Every builder puts "url". "needProgress" and "title" match keys read in initData, and
     * "webFolder" and "webStartPage" are added as given. None of the builders sets "pageJs" or
     * "fullScreen".
     */
    companion object Launcher {

        @JvmStatic
        fun newIntent(context: Context, url: String): Intent {
            val intent = Intent(context, BizWebViewActivity::class.java)
            intent.putExtra("url", url)
            return intent
        }

        @JvmStatic
        fun newIntent(context: Context, url: String, needProgress: Boolean): Intent {
            val intent = Intent(context, BizWebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("needProgress", needProgress)
            return intent
        }

        @JvmStatic
        fun newIntent(context: Context, url: String, title: String): Intent {
            val intent = Intent(context, BizWebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            return intent
        }

        @JvmStatic
        fun newIntent(context: Context, url: String, webFolder: String?, webStartPage: String?): Intent {
            val intent = Intent(context, BizWebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("webFolder", webFolder)
            intent.putExtra("webStartPage", webStartPage)
            return intent
        }

        @JvmStatic
        fun newIntent(context: Context, url: String, title: String, webFolder: String?, webStartPage: String?): Intent {
            val intent = Intent(context, BizWebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            intent.putExtra("webFolder", webFolder)
            intent.putExtra("webStartPage", webStartPage)
            return intent
        }
    }
}
