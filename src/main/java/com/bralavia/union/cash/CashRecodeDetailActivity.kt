/*
 * Shows the fields of one cash record as a list of titles with bold values. initView attaches a
 * CommonAdapter to the ListView, and registerObservers watches
 * CashRecodeDetailViewModel.detailData. A null value switches the page to its empty state;
 * otherwise the page shows content and the adapter receives the record's item list.
 */
package com.bralavia.union.cash

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.miretor.stl.adapter.CommonAdapter
import com.miretor.stl.adapter.ViewHolderHelper
import com.bralavia.component.page.BasePageActivity
import com.bralavia.union.cash.data.model.CashRecodeDetail
import com.bralavia.union.mine.R

class CashRecodeDetailActivity : BasePageActivity<CashRecodeDetailViewModel>() {

    override fun getLayoutId(): Int
        = R.layout.activity_cash_recode_detail

    override fun getModuleName(): String
        = "balance"

    private lateinit var listView: ListView

    override fun bindView(rootView: View) {
        listView = findViewById(R.id.list_view)
    }

    private lateinit var adapter: CommonAdapter<CashRecodeDetail.Item>

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        title = "明细详情"

        adapter = object : CommonAdapter<CashRecodeDetail.Item>(this, R.layout.item_recode_detail) {
            override fun convert(position: Int, helper: ViewHolderHelper, item: CashRecodeDetail.Item?) {
                item?.let {
                    helper.setText(R.id.tv_title, item.title)
                    // The cast assumes tv_value is a TextView in item_recode_detail.
                    with(helper.getView(R.id.tv_value) as TextView) {
                        text = item.value
                        // Set on each bind along with the text, so every recycled row shows its
                        // value in bold.
                        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    }

                }
            }
        }
        listView.adapter = adapter

    }

    override fun registerObservers() {
        super.registerObservers()
        viewModel?.detailData?.observe(this, Observer {
            // The view model posts null when the response has no data, and that case shows the
            // empty state.
            if (it == null) {
                getPresenter().showEmpty()
            } else {
                getPresenter().showContent()
                adapter.setData(it.list)
            }
        })
    }
}
