/*
 * Runs the same first-page, append and hook flow as the list-adapter handler, applied to a DataSet
 * and checked with its size().
 */
package com.bralavia.component.page

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.bralavia.view.adapter.DataSet

/**
 * 默认处理刷新和页面结构的回调，如果需要处理特别的一些逻辑，可以覆盖处理
 */
abstract class PagedCollectionResultHandler<T> protected constructor(
    private val refreshLayout: RefreshLayout, private val adapter: DataSet<T>
) : PageResultCallback<T> {

    override fun onPageLoaded(hasNext: Boolean, page: Int, list: List<T>?) {
        // Any page at or below 1 counts as the first, so page 0 also stops the refresh and clears
        // the DataSet.
        val isFirstPage = page <= 1
        if (isFirstPage) { //首页需要停止刷新，并且清除数据
            refreshLayout.finishRefresh()
            adapter.clear()
        }
        val hasData = list != null && !list.isEmpty()
        if (hasData) {
            adapter.addAll(list)
        }
        // The check uses the DataSet's total size after appending, so a later empty page still
        // reports onHasData while earlier items remain.
        if (adapter.size() == 0) {
            onNoData()//调用不同的交互方法
        } else {
            onHasData()
        }

        if (hasData || isFirstPage) {
            adapter.notifyDataSetChanged()
            onDataLoaded()
        }

        refreshLayout.finishLoadMore(800, true, !hasNext)
    }

    protected abstract fun onDataLoaded()

    protected abstract fun onHasData()

    protected abstract fun onNoData()

}
