/*
 * Supplies the page chrome and state views. Every colour, icon and view getter asks the
 * PageViewFactory from ComponentConfig first. It falls back to a built-in colour, drawable or
 * presenter when there is no factory, when the factory returns 0 for a value, or when it returns
 * null for a view. The factory is read only once, when getInstance first builds the singleton, so
 * it must be registered before that call.
 */
package com.bralavia.component.page.theme

import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.fragment.app.FragmentActivity
import com.miretor.btl.page.AlertPresenter
import com.miretor.btl.page.MessagePresenter
import com.miretor.btl.page.MessageSink
import com.miretor.btl.page.PageCallback
import com.miretor.btl.page.ProgressController
import com.miretor.btl.page.RetryListener
import com.miretor.stl.util.UICompatUtils
import com.bralavia.component.base.R
import com.bralavia.component.base.config.ComponentConfig
import com.bralavia.component.page.dialog.AlertDialogHelper
import com.bralavia.component.page.empty.EmptyStatePresenter
import com.bralavia.component.page.loading.LoadingPresenter
import com.bralavia.component.page.message.ContextMessageLogger
import com.bralavia.component.page.state.PageStatusController

/**
 * 页面配置
 * 优先使用 PageViewFactory 提供的视图与资源，未提供时回退到默认实现
 */
class PageConfig {

    companion object {
        private var instance: PageConfig? = null
        
        fun getInstance(): PageConfig {
            if (instance == null) {
                synchronized(PageConfig::class.java) {
                    if (instance == null) {
                        instance = PageConfig()
                        instance!!.loadDelegate()
                    }
                }
            }
            return instance!!
        }
    }

    /**
     * The fallback path creates a new ContextMessageLogger on every call, so two calls without a
     * factory result never share one sink.
     */
    fun getPageState(): MessageSink = delegate?.createPageState() ?: ContextMessageLogger()
    
    /**
     * This stays null if no factory was configured when the singleton was built, and every getter
     * then uses its default.
     */
    private var delegate: PageViewFactory? = null

    @ColorInt
    fun getBackgroundColor(): Int {
        // For a colour, 0 means "unset", so a factory cannot choose transparent (ARGB 0) here.
        return if (delegate != null && delegate!!.getBackgroundColor() != 0) {
            delegate!!.getBackgroundColor()
        } else {
            UICompatUtils.parseColor("#FFFFFF")
        }
    }

    fun shouldShowTitleBar(): Boolean {
        // Without a factory the title bar is shown; with a factory, its answer is used unchanged.
        return delegate?.shouldShowTitleBar() ?: true
    }

    @ColorInt
    fun getTextColor(): Int {
        return if (delegate != null && delegate!!.getTextColor() != 0) {
            delegate!!.getTextColor()
        } else {
            UICompatUtils.parseColor("#333333")
        }
    }

    @DrawableRes
    fun getBackIconRes(): Int {
        // Resource ID 0 never names an Android resource, so it serves as "not provided". For
        // example, a factory returning 0 here gets R.drawable.ic_title_back.
        return if (delegate != null && delegate!!.getBackIconRes() != 0) {
            delegate!!.getBackIconRes()
        } else {
            R.drawable.ic_title_back
        }
    }

    @DrawableRes
    fun getEmptyIconRes(): Int {
        return if (delegate != null && delegate!!.getEmptyIconRes() != 0) {
            delegate!!.getEmptyIconRes()
        } else {
            R.drawable.ic_no_datas
        }
    }

    @DrawableRes
    fun getErrorIconRes(): Int {
        return if (delegate != null && delegate!!.getErrorIconRes() != 0) {
            delegate!!.getErrorIconRes()
        } else {
            R.drawable.ic_network_error
        }
    }

    @DrawableRes
    fun getMistakeIconRes(): Int {
        return if (delegate != null && delegate!!.getMistakeIconRes() != 0) {
            delegate!!.getMistakeIconRes()
        } else {
            R.drawable.ic_mistake
        }
    }

    @DrawableRes
    fun getLoadingIconRes(): Int {
        return if (delegate != null && delegate!!.getLoadingIconRes() != 0) {
            delegate!!.getLoadingIconRes()
        } else {
            R.drawable.loading_info
        }
    }

    @DrawableRes
    fun getDefaultImageRes(): Int {
        return if (delegate != null && delegate!!.getDefaultImageRes() != 0) {
            delegate!!.getDefaultImageRes()
        } else {
            R.drawable.ic_image_default
        }
    }

    private fun loadDelegate() {
        delegate = ComponentConfig.getInstance().pageConfig
    }

    fun createLoadingView(activity: FragmentActivity?, container: ViewGroup): MessagePresenter {
        return delegate?.createLoadingView(activity, container) ?: LoadingPresenter(activity, container)
    }

    fun createTitleBar(activity: FragmentActivity?): AlertPresenter {
        return delegate?.createTitleBar(activity) ?: AlertDialogHelper(activity)
    }

    fun createEmptyView(container: ViewGroup): PageCallback {
        return delegate?.createEmptyView(container) ?: EmptyStatePresenter(container)
    }

    @JvmOverloads
    fun createContentPage(container: ViewGroup, retryListener: RetryListener? = null): ProgressController {
        return delegate?.createContentPage(container, retryListener) ?: PageStatusController(container, retryListener)
    }

    /**
     * Forwards cleanup to the factory only. It does nothing without a factory, and it keeps the
     * singleton and its factory reference, so later calls still reach the same factory.
     */
    fun clear() {
        delegate?.clear()
    }
}
