/*
 * Applies one page to a BaseRecyclerAdapter: the first page clears it, non-empty lists are
 * appended, itemCount picks onNoData or onHasData, and the whole adapter is notified rather than
 * only the inserted range.
 */
package com.bralavia.component.page

import com.miretor.stl.adapter.BaseRecyclerAdapter
import com.miretor.stl.adapter.ViewHolderHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout

/**
 * 默认处理刷新和页面结构的回调，如果需要处理特别的一些逻辑，可以覆盖处理
 */
abstract class PagedRecyclerResultHandler<T> protected constructor(
    private val refreshLayout: RefreshLayout, private
    val adapter: BaseRecyclerAdapter<T>
) : PageResultCallback<T> {

    override fun onPageLoaded(hasNext: Boolean, page: Int, list: List<T>?) {
        val isFirstPage = page <= 1
        if (isFirstPage) { //首页需要停止刷新，并且清除数据
            refreshLayout.finishRefresh()
            adapter.clear()
        }
        val hasData = list != null && !list.isEmpty()
        if (hasData) {
            adapter.addAll(list)
        }
        // Example: page 1 with 0 items gives onNoData, while page 2 with 0 items after a filled
        // first page gives onHasData.
        if (adapter.itemCount == 0) {
            onNoData()//调用不同的交互方法
        } else {
            onHasData()
        }

        if (hasData || isFirstPage) {
            adapter.notifyDataSetChanged()
            onDataLoaded()
        }

        // Arguments are the delay in ms, success, and no-more-data, which is set whenever hasNext
        // is false.
        refreshLayout.finishLoadMore(800, true, !hasNext)
    }

    protected abstract fun onDataLoaded()

    protected abstract fun onHasData()

    protected abstract fun onNoData()

}
