/*
 * Base for dialog-style page fragments, built on PageDialogFragment. It uses the fragment's own
 * root view as the container and has no title bar. The request handler, loading presenter, alert
 * presenter, progress controller, empty view and message sink are built lazily from the PageConfig
 * singleton, and the view-based ones appear only once the root view exists. onCreate applies the
 * dialog style before super and registers on the event bus, and onDestroy unregisters. Resume and
 * pause report to the tracker, and statusBarConfig is replaced from getReleasable when the view is
 * created.
 */
package com.bralavia.component.page

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.miretor.btl.page.AlertPresenter
import com.miretor.btl.page.MessagePresenter
import com.miretor.btl.page.MessageSink
import com.miretor.btl.page.PageCallback
import com.miretor.btl.page.PageRequestHandler
import com.miretor.btl.page.ProgressController
import com.miretor.btl.page.StatusBarConfig
import com.miretor.btl.page.TitleBarView
import com.miretor.btl.page.impl.PageDialogFragment
import com.miretor.stl.eventbus.EventBusManager
import com.miretor.stl.eventbus.event.EventMarker
import com.bralavia.component.base.R
import com.bralavia.component.page.statusbar.ImmersionBarPage
import com.bralavia.component.page.pagestate.TaskGroupWrapper
import com.bralavia.component.page.theme.PageConfig
import com.bralavia.component.umeng.tracking.BuriedPage
import com.bralavia.component.umeng.tracking.BuriedPointTracker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BasePageFragment<VM : BizViewModel> : PageDialogFragment<VM>(), BuriedPage {
    /**
     * The whole root view serves as the container; it is null before the view is created, so the
     * view-based helpers cannot be built then.
     */
    override fun getContainer(): ViewGroup? {
        return rootView as ViewGroup?
    }

    fun getContentView(): View? {
        return null
    }

    /**
     * Fragments have no title bar, so callers must handle the null return.
     */
    override fun getTitleBar(): TitleBarView? {
        return null
    }

    override fun getRequestHandler(): PageRequestHandler {
        if (requestHandler == null) {
            requestHandler = TaskGroupWrapper(groupName)
        }
        return requestHandler!!
    }


    /**
     * Built once over the root view, using the fragment's activity, which may be null if the
     * fragment is detached.
     */
    override fun getPresenter(): MessagePresenter {
        if (presenter == null && getContainer() != null) {
            val container: ViewGroup = getContainer()!!
            presenter =
                PageConfig.getInstance().createLoadingView(activity, container)
        }
        return presenter!!
    }

    /**
     * The alert presenter comes from PageConfig.createTitleBar with the current activity.
     */
    override fun getAlertPresenter(): AlertPresenter {
        if (alertPresenter == null)
            alertPresenter = PageConfig.getInstance().createTitleBar(activity)
        return alertPresenter!!
    }

    override fun getProgressController(): ProgressController {
        if (progressController == null && getContainer() != null) {
            val body: ViewGroup = getContainer()!!
            progressController = PageConfig.getInstance().createContentPage(body, this)
        }
        return progressController!!
    }

    override fun getPageCallback(): PageCallback {
        if (pageCallback == null && getContainer() != null) {
            val parent = getContainer()!!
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

    override fun getStatusBarConfig(): StatusBarConfig {
        if (statusBarConfig == null) {
            statusBarConfig = ImmersionBarPage(this)
        }
        return statusBarConfig!!
    }

    /**
     * Same pattern as the activity: class name followed by hashCode(), so instances normally get
     * different group names.
     */
    override val groupName: String
        get() = javaClass.name + hashCode()

    /**
     * Overwrites statusBarConfig with getReleasable() once the view exists. Until then
     * setLoadingVisible does nothing unless getStatusBarConfig has already run.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        statusBarConfig = getReleasable()

    }

    fun setLoadingVisible(visible: Boolean) {
        if (statusBarConfig != null) {
            statusBarConfig!!.setFullScreenAlpha(visible, 0.2f).useDefaults()
        }

    }


    /**
     * setStyle must come before super.onCreate to take effect; 0 is DialogFragment.STYLE_NORMAL,
     * combined with DefaultDialogStyle. The isRegistered check skips a second registration, which
     * greenrobot EventBus rejects.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setStyle(0, R.style.DefaultDialogStyle)
        super.onCreate(savedInstanceState)

        if (!EventBusManager.isRegistered(this)) {
            EventBusManager.register(this)
        }
    }

    override fun onRetryClick(view: View) {
        if (viewModel != null) {
            viewModel!!.loadData()
        }
    }


    /**
     * Calls getBackKeyListener() on every resume and ignores what it returns.
     */
    override fun onResume() {
        super.onResume()
        BuriedPointTracker.resumePage(this)
        getBackKeyListener()
    }

    override fun onPause() {
        super.onPause()
        BuriedPointTracker.pausePage(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusManager.unregister(this)
    }


    /**
     * Throws NullPointerException when read while the fragment is not attached to an activity.
     */
    override val hostActivity: FragmentActivity
        get() {
        return activity!!
    }


    /**
     * Simple class name, a dash, then the fragment tag, e.g. "FilterFragment-filter"; an untagged
     * fragment gives "FilterFragment-null".
     */
    override val pageName: String
        get() {
        return javaClass.simpleName + "-" + tag
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEmptyEvent(event: EventMarker) {
    }
}
