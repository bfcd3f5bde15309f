/*
 * Shows a paged list of customers of one type, with pull-to-refresh, load-more, a total count and
 * a dial action on each row. The type travels from newInstance through the fragment arguments to
 * the view model, which does the loading. Refresh and load-more only ask the view model to load a
 * page. The observer hands each result to PullRefreshHelper.bindPagedList, which writes the page
 * index back to the view model and switches between the empty and content states. bindView must
 * run before initView and the observer, because the lateinit view fields are assigned only there.
 */
package com.bralavia.union.customer.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miretor.stl.adapter.BaseRecyclerAdapter
import com.miretor.stl.adapter.ViewHolderHelper
import com.miretor.stl.pullrefresh.PullRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.html.HtmlText
import com.bralavia.component.page.BizFragment
import com.bralavia.component.page.PagedList
import com.bralavia.component.page.PullRefreshHelper
import com.bralavia.union.base.util.CommonUtils
import com.bralavia.union.customer.data.CustomerResult
import com.bralavia.union.mine.R

class AchieveCustomerFragment : BizFragment<AchieveCustomerFragmentViewModel>() {
    private lateinit var tvTotal: TextView
    private lateinit var pullRefreshLayout: PullRefreshLayout
    private lateinit var recyclerList: RecyclerView
    private lateinit var adapter: CustomerAdapter

    private val layoutId = R.layout.fragment_achieve_customer

    companion object {
        /**
         * The type is stored under the "type" key. A null type is accepted, but then the view
         * model never starts a request.
         */
        fun newInstance(type: String?): AchieveCustomerFragment {
            return AchieveCustomerFragment().apply {
                Bundle().apply {
                    putString("type", type)
                    arguments = this
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun bindView(rootView: View) {
        // Each lookup is cast unchecked. Touching a lateinit field before this runs throws
        // UninitializedPropertyAccessException.
        tvTotal = findViewById(R.id.tv_total) as TextView
        pullRefreshLayout = findViewById(R.id.pull_refresh_view) as PullRefreshLayout
        recyclerList = findViewById(R.id.recycler_list) as RecyclerView
    }

    override fun initView(rootView: View, bundle: Bundle?) {
        hideTitleBar()
        recyclerList.layoutManager = LinearLayoutManager(context)
        adapter = CustomerAdapter(context, R.layout.item_achieve_customer)
        recyclerList.adapter = adapter

        pullRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh resets to the first page before requesting, so the list restarts from
                // the top. If viewModel is null, nothing happens.
                viewModel?.page = 1
                viewModel?.loadData3()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is not advanced here; the only other writes in this class are the
                // refresh reset and onPageIndexChanged. Unlike onRefresh, this throws if viewModel
                // is null.
                viewModel!!.loadData3()
            }
        })
    }

    override fun registerObservers() {
        super.registerObservers()
        viewModel?.customerResult?.observe(this, Observer {
            // The posted CustomerResult is cast to a PagedList of ListItem, and the page passed in
            // is the one stored when the result arrives. The helper uses both to decide how the
            // list and refresh state are updated.
            PullRefreshHelper.bindPagedList(pullRefreshLayout, viewModel?.page!!, it as PagedList<CustomerResult.ListItem>?, adapter, object : PullRefreshHelper.OnRefreshControlListener {
                override fun onPageIndexChanged(pageIndex: Int) {
                    viewModel?.page = pageIndex
                }

                override fun onEmptyVisibleChanged(visible: Boolean) {
                    // When the helper reports an empty list, the presenter shows its empty state;
                    // otherwise it shows the content.
                    if (visible) getPresenter().showEmpty() else getPresenter().showContent()
                }
            })

            // The count is written only for a positive total. A null result or a total of 0 leaves
            // the earlier text in place, so a refresh returning 0 still shows the old number.
            if (it != null && it.total > 0) {
                // For example, a total of 25 is shown as "总人数：25".
                tvTotal.text = String.format("总人数：%s", it.total)
            }
        })

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    inner class CustomerAdapter(context: Context?, layoutRes: Int) : BaseRecyclerAdapter<CustomerResult.ListItem>(context, layoutRes) {
        override fun convert(position: Int, helper: ViewHolderHelper, item: CustomerResult.ListItem?) {
            // A null item skips binding, so a recycled holder keeps whatever it showed before.
            item?.let {

                with(helper.getView(R.id.tv_realname) as TextView) {
                    // An empty name hides the view with GONE, so the row collapses instead of
                    // leaving a blank line.
                    if (StringUtils.isNotEmpty(it.name)) {
                        text = it.name
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }

                with(helper.getView(R.id.tv_phone) as TextView) {
                    // The text is the value from CommonUtils.maskMiddle, four non-breaking spaces,
                    // and a coloured "拨打" tag, all passed through HtmlText.linkify. The whole
                    // TextView is clickable.
                    text = HtmlText.linkify(CommonUtils.maskMiddle(it.telephone) + HtmlText.colorTag("&nbsp;&nbsp;&nbsp;&nbsp;拨打", "#F2A900", true))
                    // A new listener is attached on every bind, so a recycled row dials the item
                    // bound now and not an earlier one.
                    setOnClickListener(CallPhoneListener(it))
                }

                helper.setText(R.id.tv_date, it.date)
                helper.setText(R.id.tv_status, it.statusDesc)
            }
        }

        /**
         * The debounced base class filters taps before onDebouncedClick runs. It dials
         * item.telephone as stored, not the masked text.
         */
        inner class CallPhoneListener(private val item: CustomerResult.ListItem) : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                CommonUtils.dialPhone(context, item.telephone)
            }
        }
    }
}
