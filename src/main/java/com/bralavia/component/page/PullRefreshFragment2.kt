/*
 * Base fragment that hosts a content layout inside a PullRefreshLayout, together with an
 * empty-state container and a back-to-top button, and drives paging. Pull-to-refresh sets
 * refreshMode and resets pageIndex to 1 before calling loadRefreshPage. Load-more calls
 * loadNextPage with the current pageIndex. Subclasses pass each result to a bindPagedList
 * overload, which forwards it to PullRefreshHelper and gets back the next index and the
 * empty-state visibility. bindView must run before the empty view or the back-top button is used,
 * because it assigns those lateinit views.
 */
package com.bralavia.component.page

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.lifecycle.Observer
import com.miretor.stl.adapter.BaseListAdapter
import com.miretor.stl.adapter.BaseRecyclerAdapter
import com.miretor.stl.adapter.ViewHolderHelper
import com.miretor.stl.pullrefresh.PullRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.bralavia.component.base.R
import com.bralavia.component.page.theme.PageConfig
import com.bralavia.view.adapter.DataSet

/**
 * 支持滑动，刷新，分页加载
 */
abstract class PullRefreshFragment2<VM : BizViewModel> : BizFragment<VM>() {
    /**
     * Index of the next page to request. PullRefreshHelper advances it to current + 1 after a page
     * with data. Example: a refresh loads page 1, a non-empty result sets 2, and the next
     * load-more requests page 2.
     */
    @JvmField
    var pageIndex: Int = 1
    /**
     * Stays true until the first load-more, so the initial load is handled as a refresh.
     * bindPagedList uses it to force page 1.
     */
    protected var refreshMode = true
    protected lateinit var mPullRefreshLayout: PullRefreshLayout
    protected lateinit var emptyContainer: RelativeLayout
    @JvmField
    protected var emptyHintView: TextView? = null //空白页面的提示，默认为空
    protected lateinit var mBackTop: FloatingActionButton

    override fun getLayoutId(): Int = R.layout.layout_common_pull_refresh

    @CallSuper
    override fun registerObservers() {
        super.registerObservers()
        // A true flag only ends the refresh. The failure and business-failure states end both
        // refresh and load-more, passing false.
        viewState.alertState.flagLive.observe(this, Observer { aBoolean ->
            if (aBoolean == true) {
                mPullRefreshLayout.finishRefresh()
            }
        })
        viewState.alertState.failLive.observe(this, Observer { status ->
            mPullRefreshLayout.finishRefreshAndLoadMore(false)
        })
        viewState.alertState.bizFailLive.observe(this, Observer { status ->
            mPullRefreshLayout.finishRefreshAndLoadMore(false)
        })
    }

    @CallSuper
    override fun bindView(rootView: View) {
        // emptyContainer is assigned before refreshEmptyView below reads it, because reading an
        // unassigned lateinit field would throw.
        emptyContainer = findViewById(R.id.empty_container) as RelativeLayout
        mPullRefreshLayout = findViewById(R.id.pull_refresh_view) as PullRefreshLayout
        // The content layout is inflated without a parent, then added as a child of the refresh
        // layout.
        val contentView = layoutInflater.inflate(contentLayoutId, null, false)
        mPullRefreshLayout.addView(contentView)

        mPullRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(iRefreshLayout: RefreshLayout) {
                refreshMode = true
                pageIndex = 1
                this@PullRefreshFragment2.loadRefreshPage(pageIndex)
            }

            override fun onLoadMore(iRefreshLayout: RefreshLayout) {
                refreshMode = false
                // pageIndex is not changed here, because it already holds the next index set after
                // the last non-empty page.
                this@PullRefreshFragment2.loadNextPage(pageIndex)
            }
        })

        mBackTop = findViewById(R.id.fa_go_top) as FloatingActionButton

        //刷新空白报告页面
        refreshEmptyView()

        mBackTop.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                hideBackTop()
            }
        })

        // The button starts hidden, and in this class a click only hides it again through the open
        // hideBackTop.
        mBackTop.hide()
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        getTitleBar().clearViews()
    }

    /**
     * 下拉刷新第一页
     *
     * @param pageIndex
     */
    protected abstract fun loadRefreshPage(pageIndex: Int)

    /**
     * 滑动加载下一页
     *
     * @param pageIndex
     */
    protected abstract fun loadNextPage(pageIndex: Int)

    /**
     * 绑定数据
     * @param list
     * @param appendAdapter
     */
    protected fun <T> bindPagedList(list: PagedList<T>?, appendAdapter: DataSet<T>) {
        // A refresh result always binds as page 1, so the helper clears the adapter even if
        // pageIndex had advanced.
        if (refreshMode) {
            pageIndex = 1
        }

        // The listener writes the helper's next index back into pageIndex and toggles the empty
        // container.
        PullRefreshHelper.bindPagedList(mPullRefreshLayout, pageIndex, list, appendAdapter, object : PullRefreshHelper.OnRefreshControlListener {
            override fun onPageIndexChanged(index: Int) {
                pageIndex = index
            }

            override fun onEmptyVisibleChanged(visible: Boolean) {
                this@PullRefreshFragment2.setEmptyContainerVisible(visible)
            }
        })
    }

    /**
     * 绑定数据
     * @param list
     * @param appendAdapter
     */
    protected fun <T> bindPagedList(list: PagedList<T>?, appendAdapter: BaseRecyclerAdapter<T>) {
        if (refreshMode) {
            pageIndex = 1
        }

        PullRefreshHelper.bindPagedList(mPullRefreshLayout, pageIndex, list, appendAdapter, object : PullRefreshHelper.OnRefreshControlListener {
            override fun onPageIndexChanged(index: Int) {
                pageIndex = index
            }

            override fun onEmptyVisibleChanged(visible: Boolean) {
                this@PullRefreshFragment2.setEmptyContainerVisible(visible)
            }
        })
    }

    /**
     * 绑定数据
     * @param list
     * @param appendAdapter
     */
    protected fun <T> bindPagedList(list: PagedList<T>?, appendAdapter: BaseListAdapter<T>) {
        if (refreshMode) {
            pageIndex = 1
        }

        PullRefreshHelper.bindPagedList(mPullRefreshLayout, pageIndex, list, appendAdapter, object : PullRefreshHelper.OnRefreshControlListener {
            override fun onPageIndexChanged(index: Int) {
                pageIndex = index
            }

            override fun onEmptyVisibleChanged(visible: Boolean) {
                this@PullRefreshFragment2.setEmptyContainerVisible(visible)
            }
        })

    }

    /**
     * Layout that bindView inflates into the refresh layout.
     */
    protected abstract val contentLayoutId: Int

    /**
     * A value of 0 or less selects the built-in empty view.
     */
    protected abstract val emptyLayoutId: Int

    /**
     * 是否显示刷新页面
     */
    protected fun setEmptyContainerVisible(isShow: Boolean) {
        emptyContainer.setVisibility(if (isShow) View.VISIBLE else View.GONE)
    }

    /**
     * 刷新空白报告页面
     */
    fun refreshEmptyView() {
        // Clearing first lets this method run again without stacking empty views.
        emptyContainer.removeAllViews()

        var emptyView: View
        // The default view gets its icon from PageConfig and exposes its hint text as
        // emptyHintView. A custom layout leaves emptyHintView untouched.
        if (emptyLayoutId <= 0) {
            emptyView = layoutInflater.inflate(R.layout.view_no_data, emptyContainer, false)
            val noReportIcon = emptyView.findViewById<ImageView>(R.id.iv_empty_icon) as ImageView
            noReportIcon.setImageResource(PageConfig.getInstance().getEmptyIconRes())
            emptyHintView = emptyView.findViewById<TextView>(R.id.txt_empty_hint) as TextView
        } else {
            emptyView = layoutInflater.inflate(emptyLayoutId, emptyContainer, false)
        }

        emptyContainer.addView(emptyView)
    }

    open fun hideBackTop() {
        mBackTop.hide()
    }
}
