/*
 * Lists cash records page by page with pull to refresh and opens the detail screen for a tapped
 * row. bindView finds the RecyclerView, initView attaches the adapter, and registerObservers
 * passes each PagedList from CashRecodeViewModel.pagedItems to bindPagedList. Both first-page and
 * load-more requests call the same view model method.
 */
package com.bralavia.union.cash

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miretor.stl.adapter.BaseRecyclerAdapter
import com.miretor.stl.adapter.ViewHolderHelper
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.util.DensityUtils
import com.miretor.stl.util.html.HtmlText
import com.bralavia.component.page.PullRefreshFragment
import com.bralavia.union.cash.data.model.CashRecodeItem
import com.bralavia.union.mine.R

/**
 * 明细列表
 */
class CashRecodeActivity : PullRefreshFragment<CashRecodeViewModel>() {

    override fun getModuleName(): String
        = "balance"

    override fun getItemLayoutId(): Int {
        return R.layout.pull_refresh_common_recycleview
    }

    /**
     * Set in bindView and used by initView, so bindView has to run first or the lateinit access
     * throws.
     */
    private lateinit var recyclerView: RecyclerView

    override fun bindView(rootView: View) {
        super.bindView(rootView)

        recyclerView = findViewById(R.id.pull_refresh_recycle_view)
    }

    /**
     * Assigned in initView and read by the pagedItems observer, so it must exist before the first
     * list arrives.
     */
    private lateinit var adapter: BaseRecyclerAdapter<CashRecodeItem>

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        title = "明细"
        //填充顶部的留白
        recyclerView.setPadding(0, DensityUtils.dp2px(8f), 0, 0)
        recyclerView.layoutManager = LinearLayoutManager(this)
        adapter = object : BaseRecyclerAdapter<CashRecodeItem>(this, R.layout.item_cash_recode) {
            override fun convert(position: Int, helper: ViewHolderHelper, item: CashRecodeItem?) {
                if (item != null) {
                    helper.setText(R.id.tv_title, item.title)
                    helper.setText(R.id.tv_date, item.date)
                    helper.setText(R.id.tv_amount, HtmlText.linkify(item.recodeAmountDesc))


                    // Set on every bind, and setOnClickListener replaces the earlier listener, so
                    // a recycled row always opens the record it currently shows.
                    helper.itemView.setOnClickListener(object : DebouncedClickListener() {
                        override fun onDebouncedClick(v: View) {
                            startActivity(Intent(this@CashRecodeActivity.context(), CashRecodeDetailActivity::class.java).apply {
                                // The "recordid" key must match the one CashRecodeDetailViewModel
                                // reads from its params bundle.
                                putExtra("recordid", item.recordId)
                            })

                        }
                    });

                }
            }
        }
        recyclerView.adapter = adapter
    }

    override fun registerObservers() {
        super.registerObservers()
        viewModel?.pagedItems?.observe(this, Observer { list ->
            bindPagedList(list, adapter)
        })
    }


    override fun loadPage(pageNo: Int) {
        // With no view model the call does nothing and no page is requested.
        viewModel?.loadPage(pageNo)
    }

    override fun loadMore(pageNo: Int) {
        viewModel?.loadPage(pageNo)
    }

    override fun getEmptyLayoutId(): Int {
        return 0
    }
}
