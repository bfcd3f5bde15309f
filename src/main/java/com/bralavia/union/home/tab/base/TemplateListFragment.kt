/*
 * Drives a paged template list: refresh and load-more gestures on the pull-refresh layout ask the
 * view model for a page, and LiveData observers put the results into the TemplateAdapter.
 * pageNumber is the shared state: refresh and the loading stream reset it to 1, each page with
 * hasNext advances it, and its value when a result arrives picks replace or append. bindView must
 * run before initView, which sets up the adapter that the observers use.
 */
package com.bralavia.union.home.tab.base

import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miretor.stl.pullrefresh.PullRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener
import com.miretor.stl.util.Logger
import com.miretor.stl.util.json.JsonUtils
import com.bralavia.component.page.PagedList
import com.bralavia.component.templete.TemplateAdapter
import com.bralavia.component.templete.data.TemplateData
import com.bralavia.union.home.R

/**
 * 滋啊index页的基类
 */
abstract class TemplateListFragment<VM : BaseTemplateViewModel> : BaseIndexFragment<VM>() {

    private lateinit var mAdapter: TemplateAdapter
    protected lateinit var mPullRefreshLayout: PullRefreshLayout
    open lateinit var mRecyclerView: RecyclerView
    // 页码从 1 开始
    private var pageNumber = 1

    /**
     * Subclasses overriding this must call super, otherwise the lateinit views stay unset and
     * initView fails on them.
     */
    @CallSuper
    override fun bindView(rootView: View) {
        mPullRefreshLayout = findViewById(R.id.home_pull_refresh) as PullRefreshLayout
        mRecyclerView = findViewById(R.id.home_recycler_list) as RecyclerView
    }

    @CallSuper
    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        val context = activity!!

        mAdapter = TemplateAdapter(context)
        mRecyclerView.adapter = mAdapter

        val layoutManager = LinearLayoutManager(activity)
        mRecyclerView.layoutManager = layoutManager

        mPullRefreshLayout.setOnMultiListener(object : SimpleMultiListener() {

            override fun onStateChanged(
                refreshLayout: RefreshLayout,
                oldState: RefreshState,
                newState: RefreshState
            ) {
                super.onStateChanged(refreshLayout, oldState, newState)
                if (newState === RefreshState.PullDownToRefresh) {
                    onRefreshStart()
                } else if (newState === RefreshState.None) {
                    onRefreshEnd()
                }
            }

            // Requests the page the previous result advanced to; for example, after page 1 arrives
            // with hasNext set, pageNumber is 2.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel?.loadPage(pageNumber)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNumber = 1
                viewModel?.loadPage(pageNumber)
            }
        })
    }

    open fun onRefreshStart() {}

    open fun onRefreshEnd() {}

    @CallSuper
    override fun registerObservers() {
        super.registerObservers()
        viewModel?.pagedTemplateList?.observe(this, Observer<PagedList<TemplateData>?> { result ->
            mPullRefreshLayout.finishRefresh()
            // A null or empty list shows the empty state and turns load-more off, leaving
            // pageNumber unchanged.
            if (null == result?.list || result.list!!.isEmpty()) {
                getPresenter()?.showEmpty()
                mPullRefreshLayout.setEnableLoadMore(false)
            } else {
                mPullRefreshLayout.setEnableLoadMore(true)
                getPresenter()?.showContent()
                Logger.debug("result=%s", JsonUtils.toJson(result.list))
                // pageNumber still equals the page just requested at this point, so page 1
                // replaces the list and later pages append to it.
                if (pageNumber == 1) {
                    mAdapter.replaceAll(result.list)
                } else {
                    mAdapter.appendAll(result.list)
                }

                // Advancing only when hasNext is set keeps the next load-more on the following
                // page; on the last page, auto load-more is turned off instead.
                if (result.hasNext) {
                    pageNumber++
                } else {
                    mPullRefreshLayout.setEnableAutoLoadMore(false)
                }

                val noMoreData = !result.hasNext
                // Ends the load-more animation after 800 ms as a success, and flags no more data
                // when hasNext is false.
                mPullRefreshLayout.finishLoadMore(800, true, noMoreData)
            }
        })

        // Unpaged results replace the whole list; pageNumber is not touched here.
        viewModel?.templateList?.observe(this, Observer<List<TemplateData>?> { result ->
            mAdapter.replaceAll(result)
            mPullRefreshLayout.finishRefresh()
        })

        // Any emission from loading, true or false, resets pageNumber to 1.
        viewModel?.loading?.observe(this, Observer<Boolean> { isLoading ->
            pageNumber = 1
        })
    }

    override fun onResume() {
        super.onResume()
        mAdapter.onResume(activity!!)
    }

    override fun onPause() {
        super.onPause()
        mAdapter.onPause(activity!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        mAdapter.releaseTemplates()
    }

    override fun getPullRefreshLayout(): PullRefreshLayout? {
        return mPullRefreshLayout
    }
}
