/*
 * A page view factory whose only non-default answer is shouldShowTitleBar. It returns true, so
 * pages keep a title bar. Every view factory returns null, every colour and icon is 0, and clear
 * has nothing to release.
 */
package com.bralavia.union.config.impl

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.miretor.btl.page.AlertPresenter
import com.miretor.btl.page.MessagePresenter
import com.miretor.btl.page.MessageSink
import com.miretor.btl.page.PageCallback
import com.miretor.btl.page.ProgressController
import com.miretor.btl.page.RetryListener
import com.bralavia.component.page.theme.PageViewFactory

/**
 * The app keeps the component's page views: every factory returns null or 0, so the component's own defaults apply.
 */
class PageConfig : PageViewFactory {

    override fun createPageState(): MessageSink? = null

    override fun getBackgroundColor(): Int = 0

    override fun getTextColor(): Int = 0

    override fun shouldShowTitleBar(): Boolean = true

    override fun getBackIconRes(): Int = 0

    override fun createEmptyView(container: ViewGroup): PageCallback? = null

    override fun createLoadingView(activity: FragmentActivity?, container: ViewGroup): MessagePresenter? = null

    override fun createTitleBar(activity: FragmentActivity?): AlertPresenter? = null

    override fun createContentPage(container: ViewGroup, retryListener: RetryListener?): ProgressController? = null

    override fun getEmptyIconRes(): Int = 0

    override fun getErrorIconRes(): Int = 0

    override fun getMistakeIconRes(): Int = 0

    override fun getLoadingIconRes(): Int = 0

    override fun getDefaultImageRes(): Int = 0

    /**
     * No state is held here, so there is nothing to clear.
     */
    override fun clear() {
    }
}
