/*
 * Base activity for pages, built on PageActivity. It inflates a shared layout that holds a top
 * toolbar and a body container, then lazily builds page helpers from the PageConfig singleton:
 * request handler, loading presenter, alert presenter, progress controller, empty view and message
 * sink. Most of these attach to the body layout found in rootView. onCreate creates the
 * PageTracker before super, then registers on the event bus and the activity stack, which
 * onDestroy undoes. Resume and pause drive tracking and the screenshot monitor, navigation calls
 * add transitions, and registerObservers ties view-model loading and failure signals to an
 * optional pull-refresh layout.
 */
package com.bralavia.component.page

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.miretor.btl.page.AlertPresenter
import com.miretor.btl.page.MessagePresenter
import com.miretor.btl.page.MessageSink
import com.miretor.btl.page.PageCallback
import com.miretor.btl.page.PageRequestHandler
import com.miretor.btl.page.ProgressController
import com.miretor.btl.page.StatusBarConfig
import com.miretor.btl.page.TitleBarView
import com.miretor.btl.page.impl.PageActivity
import com.miretor.stl.eventbus.EventBusManager
import com.miretor.stl.eventbus.event.EventMarker
import com.miretor.stl.intoolbar.InToolBar
import com.miretor.stl.pullrefresh.PullRefreshLayout
import com.miretor.stl.util.ScreenshotMonitor
import com.bralavia.component.base.R
import com.bralavia.component.page.statusbar.ImmersionBarPage
import com.bralavia.component.page.permission.PermissionsUtil
import com.bralavia.component.page.pagestate.TaskGroupWrapper
import com.bralavia.component.page.theme.PageColors
import com.bralavia.component.page.theme.PageConfig
import com.bralavia.component.page.theme.PageDimens
import com.bralavia.component.page.titlebar.ToolBarPage
import com.bralavia.component.umeng.tracking.BuriedPage
import com.bralavia.component.umeng.tracking.BuriedPointTracker
import com.bralavia.component.util.AppContext
import com.bralavia.component.util.FontUtil
import com.umeng.message.PushAgent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * app基类页面
 *
 * 1,使用eventbus
 * 2,为页面设置默认的页面状态信息显示管理，可重开
 * 3,实现了请求处理
 * 4,下拉刷新状态处理
 */
abstract class BasePageActivity<VM : BizViewModel> : PageActivity<VM>(), BuriedPage {
    /**
     * Created in startScreenshotMonitor and set back to null in stopScreenshotMonitor, so each
     * onResume after an onPause builds a fresh monitor.
     */
    private var screenshotMonitor: ScreenshotMonitor? = null
    /**
     * Assigned first thing in onCreate, before super.onCreate, and read on every resume and stop;
     * reading it before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var mPageTrack : PageTracker


    override fun onPointerCaptureChanged(hasCapture: Boolean) {

    }

    /**
     * Finds the InToolBar in the given root and styles it from PageConfig and PageDimens, with its
     * title size taken from getPadding(). Its back menu calls onBackPressed. It is installed as
     * the support action bar and returned wrapped in a ToolBarPage.
     */
    private fun createTitleBar(rootView: View): ToolBarPage {
        val toolBar = rootView.findViewById<InToolBar>(R.id.activity_common_title)
        toolBar.setBackgroundColor(PageConfig.getInstance().getBackgroundColor())
        toolBar.setLeftBackMenu(View.OnClickListener { v -> onBackPressed() })
        toolBar.setBackIcon(PageConfig.getInstance().getBackIconRes())
        toolBar.setTitleSize(PageDimens.getInstance().getPadding())
        setSupportActionBar(toolBar)
        return ToolBarPage(toolBar)
    }

    /**
     * Inflates the top-bar layout without attaching it to a parent and builds the title bar right
     * away, so getTitleBar normally finds it set. It returns the body layout rather than the
     * inflated root.
     */
    override fun getContainer(): ViewGroup? {
        val rootView = layoutInflater.inflate(R.layout.activity_common_topbar_layout, null, false)
        rootView.setBackgroundColor(PageColors.getInstance().getBackgroundColor())
        //create page with titlebar
        titleBarView = createTitleBar(rootView)
        return rootView.findViewById(R.id.activity_common_body_layout)
    }

    /**
     * Returns the first child of the body layout. It returns null when rootView is not set yet or
     * when the body has no children.
     */
    fun getContentView(): View? {
        if (rootView == null) return null
        val parent = rootView?.findViewById<ViewGroup>(R.id.activity_common_body_layout)
        return parent?.getChildAt(0)
    }

    /**
     * Built once per page, keyed by groupName, so every request from this page goes through the
     * same TaskGroupWrapper.
     */
    override fun getRequestHandler(): PageRequestHandler {
        if (requestHandler == null) {
            requestHandler = TaskGroupWrapper(groupName)
        }
        return requestHandler!!
    }

    /**
     * Fallback for when getContainer has not set titleBarView: it builds the title bar from
     * rootView instead.
     */
    override fun getTitleBar(): TitleBarView {
        if (titleBarView == null && rootView != null) {
            titleBarView = createTitleBar(rootView!!)
        }
        return titleBarView!!
    }

    /**
     * The loading presenter is built once, over the body layout, and only after rootView exists.
     */
    override fun getPresenter(): MessagePresenter {
        if (presenter == null && rootView != null) {
            val rootView = this.rootView
            val container = rootView!!.findViewById(R.id.activity_common_body_layout) as ViewGroup
            presenter = PageConfig.getInstance().createLoadingView(this, container)

        }
        return presenter!!
    }

    /**
     * Needs no view; the alert presenter comes from PageConfig.createTitleBar with the host
     * activity.
     */
    override fun getAlertPresenter(): AlertPresenter {
        if (alertPresenter == null)
            alertPresenter = PageConfig.getInstance().createTitleBar(hostActivity())
        return alertPresenter!!
    }


    override fun getProgressController(): ProgressController {
        if (progressController == null && rootView != null) {
            val rootView = this.rootView ?: return progressController!!
            val body = rootView.findViewById(R.id.activity_common_body_layout) as ViewGroup
            progressController = PageConfig.getInstance().createContentPage(body, this)
        }
        return progressController!!
    }

    override fun getPageCallback(): PageCallback {
        if (pageCallback == null && rootView != null) {
            val parent = rootView!!.findViewById(R.id.activity_common_body_layout) as ViewGroup
            pageCallback = PageConfig.getInstance().createEmptyView(parent)
        }
        return pageCallback!!
    }


    override fun getMessageSink(): MessageSink {
        if (messageSink == null) {
            messageSink = PageConfig.getInstance().getPageState()
        }
        return messageSink!!
    }

    /**
     * Class name followed by hashCode(), e.g. "a.b.HomeActivity" with hash 1234 gives
     * "a.b.HomeActivity1234", so two open instances of one class normally get different group
     * names.
     */
    override val groupName: String
        get() = javaClass.name + hashCode()


    /**
     * Does nothing until statusBarConfig is set in onCreate. Otherwise it passes the flag with a
     * fixed 0.2f and then reapplies defaults.
     */
    fun setLoadingVisible(visible: Boolean) {
        if (statusBarConfig != null) {
            statusBarConfig!!.setFullScreenAlpha(visible, 0.2f).useDefaults()
        }

    }

    override fun getStatusBarConfig(): StatusBarConfig {
        if (statusBarConfig == null) {
            statusBarConfig = ImmersionBarPage(this)
        }
        return statusBarConfig!!
    }

    /**
     * Called once in onCreate, and its result is stored in statusBarConfig; subclasses override it
     * to change the light-mode default.
     */
    protected open fun createStatusBarConfig(): StatusBarConfig {
        return getStatusBarConfig().setLightMode().useDefaults()
    }

    /**
     * Read in onCreate before super.onCreate runs, so implementations cannot depend on anything
     * that super.onCreate sets up.
     */
    abstract fun getModuleName(): String

    protected fun resetPageState() {
        getTitleBar().clearViews()
    }



    /**
     * 页面的下拉刷新控件
     *
     * @return 没有下拉刷新控件时返回null
     */
    open fun getPullRefreshLayout(): PullRefreshLayout? {
        // The default null turns every refresh callback in registerObservers into a no-op.
        return null
    }

    /**
     * The tracker is built before super.onCreate because getModuleName feeds it. Event bus and
     * ActivityStack registration here are paired with their removal in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        mPageTrack = PageTracker(this,getModuleName())
        super.onCreate(savedInstanceState)
        EventBusManager.register(this)
        PushAgent.getInstance(this).onAppStart()
        statusBarConfig = createStatusBarConfig()
        ActivityStack.addActivity(this, javaClass)
    }



    /**
     * Page enter is recorded on every resume, and the matching leave in onStop.
     */
    override fun onResume() {
        super.onResume()
        BuriedPointTracker.resumePage(this)
        startScreenshotMonitor()
        BuriedPointTracker.trackPageEnter(mPageTrack)
    }

    /**
     * Stopping also discards the monitor, so the next resume creates a new one.
     */
    override fun onPause() {
        super.onPause()
        BuriedPointTracker.pausePage(this)
        stopScreenshotMonitor()
    }

    override fun onStop() {
        super.onStop()
        BuriedPointTracker.trackPageLeave(mPageTrack)
    }

    /**
     * After the usual teardown, it unregisters and walks the view tree to drop backgrounds and
     * image drawables.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.unregister(this)
        ActivityStack.removeActivity(this)
        recycleViewTree(rootView as ViewGroup)
    }

    /**
     * Retry reloads through the view model and does nothing when there is none.
     */
    override fun onRetryClick(view: View) {
        val viewModel = viewModel ?: return
        viewModel.loadData()
    }

    /**
     * Both setTitle overloads keep the window title and the custom title bar in sync.
     */
    override fun setTitle(title: Int) {
        super.setTitle(title)
        getTitleBar().setTitleRes(title)
    }

    override fun setTitle(title: CharSequence) {
        super.setTitle(title)
        getTitleBar().setTitle(title.toString())
    }

    /**
     * The exit transition is applied after super.finish and only in slide mode; fade mode adds no
     * exit transition.
     */
    override fun finish() {
        super.finish()
        if (useSlideAnimation()) {
            applyExitAnimation()
        }
    }

    /**
     * Every startActivity and startActivityForResult overload applies the enter transition right
     * after launching.
     */
    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        applyEnterAnimation()
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        applyEnterAnimation()
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        super.startActivityForResult(intent, requestCode, options)
        applyEnterAnimation()
    }

    /**
     * Decides both the enter transition (slide or fade) and whether an exit transition runs.
     */
    open fun useSlideAnimation(): Boolean {
        return true
    }

    /**
     * super receives the context wrapped by FontUtil instead of newBase.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(FontUtil.wrapContext(newBase))
    }

    /**
     * After normal handling, every result is forwarded to the PermissionsUtil singleton, whatever
     * the request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        PermissionsUtil.getInstance().onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Simple class name, a dash, then the current title, e.g. "OrderActivity-Orders"; it changes
     * whenever setTitle is called.
     */
    override val pageName: String
        get() {
        return javaClass.simpleName + "-" + title
    }

    open fun applyEnterAnimation() {
        if (useSlideAnimation()) {
            overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left)
        } else {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    open fun applyExitAnimation() {
        if (useSlideAnimation()) {
            overridePendingTransition(R.anim.in_from_left, R.anim.out_from_right)
        }
    }

    /**
     * Runs only when AppContext is initialized and the subclass allows monitoring. It reuses an
     * existing monitor, otherwise builds one that reports to ScreenshotCallback.
     */
    private fun startScreenshotMonitor() {
        val enableTrans = AppContext.isInitialized()
        if (enableTrans && shouldMonitorScreenshot()) {
            if (screenshotMonitor == null) {
                screenshotMonitor = ScreenshotMonitor(this).setListener(ScreenshotCallback)
            }
            screenshotMonitor!!.start()
        }
    }

    private fun stopScreenshotMonitor() {
        if (screenshotMonitor != null) {
            screenshotMonitor!!.stop()
            screenshotMonitor = null
        }
    }

    /**
     * Subclasses return false to skip screenshot monitoring entirely.
     */
    protected open fun shouldMonitorScreenshot(): Boolean {
        return true
    }

    /**
     * Without a view model it returns early, so none of the three observers are attached. Loading
     * true triggers autoRefresh and false ends the refresh as successful, while null is ignored.
     * Either failure signal ends the refresh as failed. getPullRefreshLayout is called on each
     * event, so a layout a subclass returns later is still picked up.
     */
    override fun registerObservers() {
        super.registerObservers()
        if (viewModel == null) return
        viewModel!!.loading.observe(this, Observer { loading ->
            if (loading == null) return@Observer
            val loadingPage = getPullRefreshLayout() ?: return@Observer
            if (loading) loadingPage.autoRefresh() else loadingPage.finishRefresh(true)
        })
        viewState.alertState.failLive.observe(this, Observer {
            val loadingPage = getPullRefreshLayout() ?: return@Observer
            loadingPage.finishRefresh(false)
        })
        viewState.alertState.bizFailLive.observe(this, Observer {
            val loadingPage = getPullRefreshLayout() ?: return@Observer
            loadingPage.finishRefresh(false)
        })
    }

    override val hostActivity: FragmentActivity
        get() = hostActivity()



    /**
     * Recurses through child groups, clearing each background. For leaves it clears the
     * background, and for ImageViews also the drawable. The root's own background is left as is.
     */
    private fun recycleViewTree(root: ViewGroup) {
        val count = root.childCount
        for (i in 0 until count) {
            val child: View? = root.getChildAt(i)
            //recycleViewTree child
            if (child is ViewGroup) {
                child.background = null
                recycleViewTree(child)
            } else {
                child?.background = null
                if (child is ImageView) {
                    child.setImageDrawable(null)
                } else if (child is EditText) {
                    child.addTextChangedListener(null)
                }
            }
        }
    }

    /**
     * Returns 0 below API 23 (M); otherwise the height comes from the status bar config for the
     * host activity.
     */
    fun getStatusBarHeight(): Int {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            0
        } else getStatusBarConfig().getStatusBarHeight(
            hostActivity()
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEmptyEvent(event: EventMarker) {
    }


}
