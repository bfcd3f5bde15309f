/*
 * Shows a paged, sortable list of courses. Pull-to-refresh resets the view model's page to 1 and
 * reloads, while load-more reloads at the current page. Every result is handed to
 * PullRefreshHelper together with the adapter, and the helper reports page changes and empty state
 * back through a listener. Choosing a sort option scrolls to the top and tells the view model,
 * whose loading2 signal then triggers an automatic refresh. The view model's page field is the
 * shared state that both the refresh callbacks and the helper read and write.
 */
package com.bralavia.union.course

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miretor.btl.image.ImageLoader
import com.miretor.stl.adapter.BaseRecyclerAdapter
import com.miretor.stl.adapter.ViewHolderHelper
import com.miretor.stl.pullrefresh.PullRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.util.html.HtmlText
import com.bralavia.component.page.BasePageActivity
import com.bralavia.component.page.PullRefreshHelper
import com.bralavia.component.page.empty.EmptyLayout
import com.bralavia.component.router.RouteNavigator
import com.bralavia.union.base.data.CourseItem
import com.bralavia.union.base.util.CommonUtils
import com.bralavia.union.course.view.SortView
import com.bralavia.union.home.R

class CourseListActivity : BasePageActivity<CourseListViewModel>() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: EmptyLayout
    private lateinit var adapter: BaseRecyclerAdapter<CourseItem>
    private lateinit var sortView: SortView
    private lateinit var refreshLayout: PullRefreshLayout

    override fun getLayoutId(): Int {
        return R.layout.activity_course_list
    }

    override fun getModuleName(): String {
        return "course"
    }

    override fun bindView(rootView: View) {
        sortView = findViewById(R.id.sort_view)
        refreshLayout = findViewById(R.id.pull_refresh)
        recyclerView = findViewById(R.id.recycle_view)
        emptyView = findViewById(R.id.view_empty)
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        setTitle("商品列表")

        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = object : BaseRecyclerAdapter<CourseItem>(this, R.layout.item_course) {
            // Each bind sets a fresh click listener on the row, so a recycled row opens the url of
            // the item now bound to it.
            override fun convert(i: Int, helper: ViewHolderHelper, t: CourseItem?) {
                t?.run {
                    helper.setText(R.id.title, HtmlText.linkify(t.title))
                    val icon = helper.getView<ImageView>(R.id.icon)
                    ImageLoader.display(icon, t.image)
                    helper.setText(R.id.tv_desc, t.desc)
                    // The text is HTML. &nbsp; keeps each label joined to its amount and keeps the
                    // gap between price and income from collapsing. Both amounts share the same
                    // colour and size.
                    helper.setText(R.id.tv_course_price, HtmlText.linkify(String.format("课程售价¥&nbsp;%s&nbsp;&nbsp;&nbsp;&nbsp;预计收益¥&nbsp;%s",
                            HtmlText.colorTag(CommonUtils.formatAmount(t.price), "#F76507", 32),
                            HtmlText.colorTag(CommonUtils.formatAmount(t.income), "#F76507", 32))))

                    helper.getItemView().setOnClickListener(object : DebouncedClickListener() {
                        override fun onDebouncedClick(view: View) {
                            RouteNavigator.openIfNotEmpty(t.url)
                        }
                    })
                }
            }
        }
        recyclerView.adapter = adapter


        refreshLayout.setOnRefreshLoadMoreListener(object: OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The page must be reset before loadCourses so the request starts from the first
                // page.
                viewModel?.page = 1
                viewModel?.loadCourses()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Loads at whatever page is stored. Between loads, only onPageIndexChanged from
                // PullRefreshHelper changes it.
                viewModel?.loadCourses()
            }
        })

        // sortTabs() is dereferenced with !!, so the view model must already exist when initView
        // runs. The list scrolls to the top before the sort changes, so the reloaded first page is
        // shown from its start.
        sortView.setContent(viewModel?.sortTabs()!!, object : SortView.OnSortItemSelectedListener {
            override fun onItemSelected(id: Int, order: String) {
                recyclerView.scrollToPosition(0)
                viewModel?.changeSort(id, order)
            }
        })
    }

    override fun registerObservers() {
        viewModel?.result?.observe(this, Observer { result ->
            PullRefreshHelper.bindPagedList(refreshLayout, viewModel!!.page, result, adapter, object: PullRefreshHelper.OnRefreshControlListener {
                override fun onPageIndexChanged(page: Int) {
                    viewModel?.page = page
                }

                // Only the empty layout is shown or hidden; the list's own visibility is left
                // unchanged.
                override fun onEmptyVisibleChanged(visible: Boolean) {
                    if (visible) {
                        emptyView.visibility = View.VISIBLE
                    } else {
                        emptyView.visibility = View.GONE
                    }
                }
            })
        })

        // A sort change reloads from page 1 through the refresh listener.
        viewModel!!.loading2.observe(this, Observer {
            getPullRefreshLayout()!!.autoRefresh()
        })
    }

    /**
     * Exposes the same layout that the loading2 observer refreshes, for the base class to use.
     */
    override fun getPullRefreshLayout(): PullRefreshLayout? {
        return refreshLayout
    }
}
