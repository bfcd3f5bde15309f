/*
 * Base page for paged lists: it puts the subclass's item layout inside a pull-refresh layout and
 * keeps a page index that starts at 1. Pull-to-refresh resets the index to 1 and calls
 * loadPage(1), while load-more calls loadMore with the current index. Subclasses pass each loaded
 * PagedList to one of the bindPagedList overloads; PullRefreshHelper then updates the list and
 * reports back the new page index and whether to show the empty view. Observers on the view model
 * auto-refresh when loading turns true and end both refresh and load-more as failed on any failure
 * LiveData.
 */
package com.bralavia.component.page

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.lifecycle.Observer
import com.miretor.btl.message.StatusInfo
import com.miretor.stl.adapter.CommonAdapter
import com.miretor.stl.adapter.ViewHolderHelper
import com.miretor.stl.adapter.BaseRecyclerAdapter
import com.miretor.stl.pullrefresh.PullRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.bralavia.component.base.R
import com.bralavia.component.page.theme.PageConfig
import com.bralavia.view.adapter.DataSet
import org.jetbrains.annotations.NotNull
import org.jetbrains.annotations.Nullable
import kotlin.jvm.JvmField

abstract class PullRefreshFragment<VM : BizViewModel> : BasePageActivity<VM>() {

    /**
     * Set only when the default empty layout is used; with a custom empty layout it stays null.
     */
    @JvmField
    @Nullable
    protected var emptyHintView: TextView? = null

    @NotNull
    protected lateinit var mPullRefreshLayout: PullRefreshLayout

    @NotNull
    protected lateinit var emptyContainer: RelativeLayout

    /**
     * Page number used for paging; refresh resets it to 1 and PullRefreshHelper updates it through
     * onPageIndexChanged.
     */
    @JvmField
    var pageIndex = 1

    override fun getLayoutId(): Int {
        return R.layout.layout_common_pull_refresh
    }

    @CallSuper
    override fun bindView(rootView: View) {
        // Both lateinit fields are assigned here, so bindView must run before registerObservers or
        // any bindPagedList call touches them.
        emptyContainer = findViewById(R.id.empty_container)
        mPullRefreshLayout = findViewById(R.id.pull_refresh_view)
        // Inflated without a parent and set as the refresh content of the pull-refresh layout.
        val list = layoutInflater.inflate(getItemLayoutId(), null, false)
        mPullRefreshLayout.setRefreshContent(list)

        mPullRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(iRefreshLayout: RefreshLayout) {
                // The index is reset before loading so that later load-more calls count pages from
                // the first page again.
                pageIndex = 1
                loadPage(1)
            }

            override fun onLoadMore(iRefreshLayout: RefreshLayout) {
                loadMore(pageIndex)
            }
        })
        initEmptyView()
    }


    @CallSuper
    override fun registerObservers() {
        super.registerObservers()
        // Needs a non-null view model; the !! throws otherwise.
        viewModel!!.loading.observe(this, object : Observer<Boolean?> {
            override fun onChanged(loading: Boolean?) {
                if (null == loading || !loading) {
                    return
                }
                mPullRefreshLayout.autoRefresh()
            }
        })
        // Either kind of failure ends both a pending refresh and a pending load-more as
        // unsuccessful, because the fragment cannot tell which of the two was running.
        viewState.alertState.failLive.observe(this, object : Observer<StatusInfo?> {
            override fun onChanged(statusInfo: StatusInfo?) {
                mPullRefreshLayout.finishRefresh(false)
                mPullRefreshLayout.finishLoadMore(false)
            }
        })
        viewState.alertState.bizFailLive.observe(this, object : Observer<StatusInfo?> {
            override fun onChanged(statusInfo: StatusInfo?) {
                mPullRefreshLayout.finishRefresh(false)
                mPullRefreshLayout.finishLoadMore(false)
            }
        })
    }

    protected abstract fun getItemLayoutId(): Int
    protected abstract fun getEmptyLayoutId(): Int
    protected abstract fun loadPage(page: Int)
    protected abstract fun loadMore(page: Int)

    /**
     * The three overloads differ only in the adapter type; each one passes the current pageIndex
     * and writes back the index and empty state that PullRefreshHelper reports.
     */
    protected fun <T> bindPagedList(list: PagedList<T>?, adapter: DataSet<T>) {
        PullRefreshHelper.bindPagedList<T>(
            mPullRefreshLayout,
            pageIndex, list, adapter,
                object : PullRefreshHelper.OnRefreshControlListener {
                    override fun onPageIndexChanged(index: Int) {
                        pageIndex = index
                    }

                    override fun onEmptyVisibleChanged(visible: Boolean) {
                        setEmptyVisible(visible)
                    }
                }
        )
    }

    protected fun <T> bindPagedList(
        list: PagedList<T>?,
        adapter: BaseRecyclerAdapter<T>
    ) {
        PullRefreshHelper.bindPagedList<T>(
            mPullRefreshLayout,
            pageIndex, list, adapter,
            object : PullRefreshHelper.OnRefreshControlListener {
                override fun onPageIndexChanged(index: Int) {
                    pageIndex = index
                }

                override fun onEmptyVisibleChanged(visible: Boolean) {
                    setEmptyVisible(visible)
                }
            }
        )
    }

    protected fun <T> bindPagedList(
        list: PagedList<T>?,
        adapter: CommonAdapter<T>
    ) {
        PullRefreshHelper.bindPagedList<T>(
            mPullRefreshLayout,
            pageIndex, list, adapter,
            object : PullRefreshHelper.OnRefreshControlListener {
                override fun onPageIndexChanged(index: Int) {
                    pageIndex = index
                }

                override fun onEmptyVisibleChanged(visible: Boolean) {
                    setEmptyVisible(visible)
                }
            }
        )
    }

    /**
     * GONE rather than INVISIBLE, so a hidden empty view takes no layout space.
     */
    protected fun setEmptyVisible(visible: Boolean) {
        emptyContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun initEmptyView() {
        // Clears earlier children so that repeated calls do not stack empty views.
        emptyContainer.removeAllViews()

        val emptyView: View?
        if (getEmptyLayoutId() <= 0) {
            emptyView = layoutInflater.inflate(R.layout.view_no_data, emptyContainer, false)
            (emptyView!!.findViewById<View>(R.id.iv_empty_icon) as ImageView).setImageResource(
                (PageConfig.getInstance().getEmptyIconRes()))
            emptyHintView = emptyView.findViewById(R.id.txt_empty_hint)
        } else {
            emptyView = layoutInflater.inflate(getEmptyLayoutId(), emptyContainer, false)
        }
        emptyContainer.addView(emptyView)
    }
}
