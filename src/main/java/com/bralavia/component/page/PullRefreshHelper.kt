/*
 * Binds a PagedList result to one of three adapter kinds and a PullRefreshLayout, and reports the
 * next page index and the empty-state visibility through OnRefreshControlListener. Each overload
 * handles a null or empty list itself. Otherwise it builds a one-off result handler whose hooks
 * toggle load-more and the empty view, then calls onPageLoaded with the list's hasNext and the
 * given index.
 */
package com.bralavia.component.page

import com.miretor.stl.adapter.BaseListAdapter
import com.miretor.stl.adapter.BaseRecyclerAdapter
import com.miretor.stl.adapter.ViewHolderHelper
import com.miretor.stl.pullrefresh.PullRefreshLayout
import com.bralavia.view.adapter.DataSet

/**
 * 支持滑动，刷新，分页加载
 */
object PullRefreshHelper {
    /**
     * 绑定结果数据
     * @param pullRefreshLayout
     * @param pageIndex
     * @param list
     * @param appendAdapter
     * @param onRefreshControlListener
     * @param <T>
    </T> */
    @JvmStatic
    fun <T> bindPagedList(
        pullRefreshLayout: PullRefreshLayout,
        pageIndex: Int,
        list: PagedList<T>?,
        appendAdapter: DataSet<T>,
        onRefreshControlListener: OnRefreshControlListener
    ) {
        // A null PagedList, a null inner list and an empty list are handled alike: the handler is
        // never built, so the page index does not advance. On page 1 the adapter is also cleared
        // and the empty view shown, while on later pages existing items stay.
        if (list?.list == null || list.list!!.isEmpty()) {
            if (pageIndex == 1) {
                appendAdapter.clear()
                pullRefreshLayout.setEnableLoadMore(false)
                onRefreshControlListener.onEmptyVisibleChanged(true)
            }
            // Runs for every empty result, the first page included.
            pullRefreshLayout.finishLoadMoreWithNoMoreData()//通知无更多数据
            return
        }

        // The list is non-empty here, so the handler's hasData is true and onDataLoaded always
        // runs. Example: with pageIndex 3, 20 items and hasNext false, the items are appended, the
        // listener gets 4, and load-more ends with no more data.
        object : PagedCollectionResultHandler<T>(pullRefreshLayout, appendAdapter) {
            override fun onDataLoaded() {
                onRefreshControlListener.onPageIndexChanged((pageIndex + 1))
            }

            /**
             * Load-more is enabled only while the adapter holds items. Otherwise it is disabled
             * and the empty view is shown.
             */
            override fun onHasData() {
                pullRefreshLayout.setEnableLoadMore(true)
                onRefreshControlListener.onEmptyVisibleChanged(false)
            }

            override fun onNoData() {
                pullRefreshLayout.setEnableLoadMore(false)
                onRefreshControlListener.onEmptyVisibleChanged(true)
            }
        }.onPageLoaded(list.hasNext, pageIndex, list.list)
    }

    /**
     * 绑定结果数据
     * @param pullRefreshLayout
     * @param pageIndex
     * @param list
     * @param appendAdapter
     * @param onRefreshControlListener
     * @param <T>
    </T> */
    @JvmStatic
    fun <T> bindPagedList(
        pullRefreshLayout: PullRefreshLayout,
        pageIndex: Int,
        list: PagedList<T>?,
        appendAdapter: BaseRecyclerAdapter<T>,
        onRefreshControlListener: OnRefreshControlListener
    ) {
        // Applies the same empty-result rule as the DataSet overload, here to a
        // BaseRecyclerAdapter.
        if (list?.list == null || list.list!!.isEmpty()) {
            if (pageIndex == 1) {
                appendAdapter.clear()
                pullRefreshLayout.setEnableLoadMore(false)
                onRefreshControlListener.onEmptyVisibleChanged(true)
            }
            pullRefreshLayout.finishLoadMoreWithNoMoreData()//通知无更多数据
            return
        }

        object : PagedRecyclerResultHandler<T>(pullRefreshLayout, appendAdapter) {
            override fun onDataLoaded() {
                onRefreshControlListener.onPageIndexChanged((pageIndex + 1))
            }

            override fun onHasData() {
                pullRefreshLayout.setEnableLoadMore(true)
                onRefreshControlListener.onEmptyVisibleChanged(false)
            }

            override fun onNoData() {
                pullRefreshLayout.setEnableLoadMore(false)
                onRefreshControlListener.onEmptyVisibleChanged(true)
            }

        }.onPageLoaded(list.hasNext, pageIndex, list.list)
    }

    /**
     * 绑定结果数据
     * @param pullRefreshLayout
     * @param pageIndex
     * @param list
     * @param appendAdapter
     * @param onRefreshControlListener
     * @param <T>
    </T> */
    @JvmStatic
    fun <T> bindPagedList(
        pullRefreshLayout: PullRefreshLayout,
        pageIndex: Int,
        list: PagedList<T>?,
        appendAdapter: BaseListAdapter<T>,
        onRefreshControlListener: OnRefreshControlListener
    ) {
        // Applies the same empty-result rule, here to a BaseListAdapter.
        if (list?.list == null || list.list!!.isEmpty()) {
            if (pageIndex == 1) {
                appendAdapter.clear()
                pullRefreshLayout.setEnableLoadMore(false)
                onRefreshControlListener.onEmptyVisibleChanged(true)
            }
            pullRefreshLayout.finishLoadMoreWithNoMoreData()//通知无更多数据
            return
        }

        object : PagedAdapterResultHandler<T>(pullRefreshLayout, appendAdapter) {
            override fun onDataLoaded() {
                onRefreshControlListener.onPageIndexChanged((pageIndex + 1))
            }

            override fun onHasData() {
                pullRefreshLayout.setEnableLoadMore(true)
                onRefreshControlListener.onEmptyVisibleChanged(false)
            }

            override fun onNoData() {
                pullRefreshLayout.setEnableLoadMore(false)
                onRefreshControlListener.onEmptyVisibleChanged(true)
            }
        }.onPageLoaded(list.hasNext, pageIndex, list.list)
    }

    /**
     * Callbacks from the helper to its caller. PullRefreshFragment2 stores the index in pageIndex
     * and shows or hides its empty container.
     */
    interface OnRefreshControlListener {
        fun onPageIndexChanged(index: Int) //index 是下一次加载的index，如果index还是当前的值，那么保持不变化

        fun onEmptyVisibleChanged(isShow: Boolean)
    }
}
