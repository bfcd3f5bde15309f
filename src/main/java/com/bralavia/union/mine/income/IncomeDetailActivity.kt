/*
 * Shows one income record: a title, a linkified description and a list of label/value rows.
 * IncomeDetailViewModel loads the record and publishes it through detail. This screen renders each
 * non-null value it receives.
 */
package com.bralavia.union.mine.income

import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.miretor.stl.adapter.CommonAdapter
import com.miretor.stl.adapter.ViewHolderHelper
import com.miretor.stl.util.html.HtmlText
import com.bralavia.component.page.BasePageActivity
import com.bralavia.union.mine.R
import com.bralavia.union.mine.income.data.model.Items

/**
 * Classname:  收益详情
 *
 */
class IncomeDetailActivity : BasePageActivity<IncomeDetailViewModel>() {
    override fun getModuleName(): String = "income"

    override fun getLayoutId(): Int = R.layout.activity_income_detail


    override fun bindView(rootView: View) {
        mTvTitle = findViewById(R.id.tv_title)
        mTvContent = findViewById(R.id.tv_content)
        mListDetail = findViewById(R.id.list_detail)
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        title = "收益详情"

        // Each row shows an item's title on the left and its rightDesc as the content. Null items
        // leave the row unchanged.
        mAdapter = object : CommonAdapter<Items>(context(), R.layout.item_income_detail) {

            override fun convert(position: Int, helper: ViewHolderHelper, item: Items?) {
                item?.run {
                    helper.setText(R.id.tv_title, title)
                    helper.setText(R.id.tv_content, rightDesc)
                }
            }
        }

        mListDetail.adapter = mAdapter
    }

    override fun registerObservers() {
        super.registerObservers()
        viewModel?.detail?.observe(this, { incomeDetail ->
            if (incomeDetail == null) return@observe

            mTvTitle.text = incomeDetail.title
            mTvContent.text = HtmlText.linkify(incomeDetail.desc)
            // The rows are replaced only when the list is non-empty; a null or empty items list
            // keeps whatever rows the adapter already had.
            if (incomeDetail.items != null && !incomeDetail.items!!.isEmpty())
                mAdapter.setData(incomeDetail.items)

        })
    }


    private lateinit var mListDetail: ListView

    private lateinit var mTvTitle: TextView

    private lateinit var mTvContent: TextView

    private lateinit var mAdapter: CommonAdapter<Items>
}
