/*
 * Base fragment that lazily creates and caches its page helpers (request handler, title bar,
 * presenters, progress controller, page callback, message sink), mostly from PageConfig and from
 * views inside the common float layout. getContainer inflates the shared top-bar layout, builds
 * the title bar and hands back only the body area. registerObservers registers this fragment on
 * the event bus and links the view model's loading and failure LiveData to the optional
 * pull-refresh layout. Two flags, viewCreated and userVisible, gate dispatchVisibility, which
 * either applies status padding and shows loading or hides loading. Resume and pause are reported
 * to BuriedPointTracker, and the event bus is unregistered in onDestroy.
 */
package com.bralavia.component.page

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.annotation.ColorRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.miretor.btl.message.StatusInfo
import com.miretor.btl.page.AlertPresenter
import com.miretor.btl.page.MessagePresenter
import com.miretor.btl.page.MessageSink
import com.miretor.btl.page.PageCallback
import com.miretor.btl.page.PageRequestHandler
import com.miretor.btl.page.ProgressController
import com.miretor.btl.page.StatusBarConfig
import com.miretor.btl.page.TitleBarView
import com.miretor.btl.page.impl.PageFragment
import com.miretor.stl.eventbus.EventBusManager
import com.miretor.stl.eventbus.event.EventMarker
import com.miretor.stl.intoolbar.InToolBar
import com.miretor.stl.pullrefresh.PullRefreshLayout
import com.miretor.stl.util.KeyboardUtils
import com.bralavia.component.base.R
import com.bralavia.component.page.pagestate.TaskGroupWrapper
import com.bralavia.component.page.titlebar.ToolBarPage
import com.bralavia.component.page.theme.PageConfig
import com.bralavia.component.page.theme.PageDimens
import com.bralavia.component.umeng.tracking.BuriedPage
import com.bralavia.component.umeng.tracking.BuriedPointTracker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BizFragment<VM : BizViewModel> : PageFragment<VM>(), BuriedPage {

    /**
     * True only between onViewCreated and onDestroyView; dispatchVisibility does nothing while it
     * is false.
     */
    private var viewCreated = false
    /**
     * Set by setUserVisibleHint or setUserVisible; it can change before the view exists, and the
     * pending value is applied in onViewCreated.
     */
    private var userVisible = false

    /**
     * Built from toString() plus hashCode(), so each fragment instance gets its own task group
     * name.
     */
    override val groupName: String
        get() = toString() + hashCode()

    /**
     * For example, an untagged "OrderFragment" gives "OrderFragment-null", because a null tag is
     * concatenated as the text "null".
     */
    override val pageName: String
        get() = javaClass.simpleName + "-" + tag

    override fun getRequestHandler(): PageRequestHandler {
            // Created once per fragment under groupName and reused by later calls.
            if (handlerCache == null) {
                handlerCache = TaskGroupWrapper(groupName)
            }
            return handlerCache!!
        }

    override fun getTitleBar(): TitleBarView {
            // Needs either rootView or a title bar already cached by getContainer; otherwise the
            // !! below throws.
            if (titleBarCache == null && rootView != null) {
                titleBarCache = initTitleBar(this.rootView!!)
            }
            return titleBarCache!!
        }

    override fun getPresenter(): MessagePresenter {
            // The loading view is attached to fragment_common_float_layout, so this needs rootView
            // on the first call.
            if (presenterCache == null && rootView != null) {
                presenterCache = PageConfig.getInstance().createLoadingView(
                    activity, rootView!!.findViewById<View>(R.id.fragment_common_float_layout) as ViewGroup
                )
            }
            return presenterCache!!
        }

    override fun getAlertPresenter(): AlertPresenter {
            if (alertPresenterCache == null) {
                alertPresenterCache = PageConfig.getInstance().createTitleBar(activity!!)
            }
            return alertPresenterCache!!
        }

    override fun getProgressController(): ProgressController {
            if (progressControllerCache == null && rootView != null) {
                progressControllerCache = PageConfig.getInstance().createContentPage(
                    rootView!!.findViewById<View>(R.id.fragment_common_float_layout) as ViewGroup, this
                )
            }
            return progressControllerCache!!
        }

    /**
     * The host must be a BasePageActivity, or this cast throws ClassCastException.
     */
    override fun getStatusBarConfig(): StatusBarConfig =
        (activity as BasePageActivity<*>).getStatusBarConfig()

    /**
     * Returns 0 below API 23 (M). From API 23 on, it needs the fragment to be attached, because
     * activity!! throws when it is detached.
     */
    fun getStatusBarHeight(): Int {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return 0
        }
        return getStatusBarConfig().getStatusBarHeight(activity!!)
    }

    open fun setStatusBarDark(dark: Boolean) {
        getStatusBarConfig().setFullScreenAlpha(dark, 0.2f)
            .useDefaults()
    }

    override fun getPageCallback(): PageCallback {
            if (pageCallbackCache == null && rootView != null) {
                pageCallbackCache = PageConfig.getInstance().createEmptyView(
                    rootView!!.findViewById<View>(R.id.fragment_common_float_layout) as ViewGroup
                )
            }
            return pageCallbackCache!!
        }

    override fun getMessageSink(): MessageSink {
            if (messageSinkCache == null) {
                messageSinkCache = PageConfig.getInstance().getPageState()
            }
            return messageSinkCache!!
        }

    @CallSuper
    override fun registerObservers() {
        // The isRegistered guard keeps a repeated call from registering this fragment on the bus a
        // second time.
        super.registerObservers()
        if (!EventBusManager.isRegistered(this)) {
            EventBusManager.register(this)
        }

        // Without a view model, only the event-bus registration happens.
        if (viewModel == null) {
            return
        }
        // Only a true loading value starts an auto refresh; false or null is ignored, and nothing
        // happens when the subclass has no pull-refresh layout.
        viewModel!!.loading.observe(this, object : Observer<Boolean?> {
            override fun onChanged(loading: Boolean?) {
                if (null == loading || !loading) {
                    return
                }
                if (getPullRefreshLayout() == null) {
                    return
                }
                getPullRefreshLayout()!!.autoRefresh()
            }
        })
        // A failure marks the current refresh as unsuccessful so the pull-refresh header stops
        // spinning.
        viewState.alertState.failLive.observe(this, object : Observer<StatusInfo?> {
            override fun onChanged(statusInfo: StatusInfo?) {
                if (getPullRefreshLayout() == null) {
                    return
                }
                getPullRefreshLayout()!!.finishRefresh(false)
            }
        })
        // Business failures end the refresh in the same way as general failures.
        viewState.alertState.bizFailLive.observe(this, object : Observer<StatusInfo?> {
            override fun onChanged(statusInfo: StatusInfo?) {
                if (getPullRefreshLayout() == null) {
                    return
                }
                getPullRefreshLayout()!!.finishRefresh(false)
            }
        })
    }

    override fun onRetryClick(view: View) {
        if (viewModel != null) {
            viewModel!!.loadData()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEmptyEvent(e: EventMarker) {
        //预留方法
    }

    override val hostActivity: FragmentActivity
        get() {
        // Throws NullPointerException when the fragment is not attached, instead of returning
        // null.
        if (activity == null) {
            throw NullPointerException()
        }
        return activity!!
    }

    override fun onResume() {
        super.onResume()
        BuriedPointTracker.resumePage(this)
    }

    override fun onPause() {
        super.onPause()
        BuriedPointTracker.pausePage(this)
    }

    override fun onDestroy() {
        // Pairs with the registration in registerObservers.
        super.onDestroy()
        //取消订阅事件
        EventBusManager.unregister(this)
    }

    /**
     * 设置标题
     */
    fun setTitle(title: CharSequence) {
        getTitleBar().setTitle(title.toString())
    }

    /**
     * 设置标题
     */
    fun setTitleRes(title: Int) {
        getTitleBar().setTitleRes(title)
    }

    /**
     * 隐藏TitleBar控件
     */
    fun hideTitleBar() {
        getTitleBar().clearViews()
    }

    override val customView: View?
        get() = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The flag is set before dispatching, so a visibility hint that arrived before the view
        // existed takes effect now.
        super.onViewCreated(view, savedInstanceState)
        viewCreated = true
        dispatchVisibility()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCreated = false
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Both branches dispatch; a hint that arrives before onViewCreated only records the flag,
        // because dispatchVisibility returns early.
        if (isVisibleToUser) {
            userVisible = true
            dispatchVisibility()
        } else {
            userVisible = false
            dispatchVisibility()
        }
    }

    /**
     * Looks up status_padding_view in the activity's layout, not the fragment's, so the host
     * layout must contain it. With padding on, the view is shown and padded in
     * getStatusBarColor(); with padding off, it is hidden and only the status bar visibility is
     * set.
     */
    protected open fun applyStatusPadding() {
        if (activity == null) {
            return
        }

        val paddingView = activity!!.findViewById<View>(R.id.status_padding_view)
        paddingView.visibility = if (useStatusPadding()) View.VISIBLE else View.GONE
        if (useStatusPadding()) {
            getStatusBarConfig().setViewPadding(paddingView, getStatusBarColor())
                .setStatusBarVisible(isStatusBarLight())
                .useDefaults()
        } else {
            getStatusBarConfig().setStatusBarVisible(isStatusBarLight())
                .useDefaults()
        }
    }


    /**
     * Runs only when the view exists and a view model is present. Visible means applying status
     * padding and then showing loading; hidden means hiding loading.
     */
    private fun dispatchVisibility() {
        if (!viewCreated) {
            return
        }
        if (viewModel == null) {
            return
        }
        if (userVisible) {
            applyStatusPadding()
            viewModel!!.showLoading()
        } else {
            viewModel!!.hideLoading()
        }
    }

    open fun useStatusPadding(): Boolean {
        return true
    }

    protected open fun isStatusBarLight(): Boolean {
        return true
    }

    @ColorRes
    protected open fun getStatusBarColor(): Int {
        return R.color.color_white
    }

    /**
     * Lets a container set visibility directly, without going through setUserVisibleHint.
     */
    fun setUserVisible(visible: Boolean) {
        userVisible = visible
        dispatchVisibility()
    }

    /**
     * Subclasses that return a layout here get automatic refresh start and stop from the observers
     * in registerObservers.
     */
    open fun getPullRefreshLayout(): PullRefreshLayout? {
        return null
    }

    private fun initTitleBar(view: View): ToolBarPage {
        val titleBar = view.findViewById<View>(R.id.fragment_common_title) as InToolBar
        // The back button hides the soft keyboard first and then forwards to the activity's back
        // handling.
        titleBar.setLeftBackMenu(View.OnClickListener {
            if (activity != null) {
                KeyboardUtils.hideKeyboard(activity as Activity)
                activity!!.onBackPressed()
            }
        })
        titleBar.setBackgroundColor(PageConfig.getInstance().getBackgroundColor())
        titleBar.setBackIcon(PageConfig.getInstance().getBackIconRes())
        titleBar.setTitleSize(PageDimens.getInstance().getPadding())
        titleBar.setDividerVisible(false)
        return ToolBarPage(titleBar)
    }

    override fun getContainer(): ViewGroup {
        // Inflated without a parent. The title bar is built here and cached in titleBarCache, so
        // getTitleBar returns this instance, and only the body container is returned.
        val rootView = layoutInflater.inflate(R.layout.fragment_common_topbar_layout, null, false)
        titleBarCache = initTitleBar(rootView)
        return rootView.findViewById<View>(R.id.fragment_common_body_layout) as ViewGroup
    }
}
