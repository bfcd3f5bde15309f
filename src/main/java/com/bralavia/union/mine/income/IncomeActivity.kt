/*
 * Shows a paged list of income records for one month, with the month's total, and lets the user
 * pick another month or open a record's detail. The view model owns the paging state (pageNo) and
 * the month (date). This screen writes both, then triggers a refresh. Each IncomeResult observed
 * through income updates the total and is handed to PullRefreshHelper. That helper fills the
 * adapter, reports the next page index back into pageNo and toggles the empty view. The month
 * label shown on the button comes either from dateLabel or from the picker callback.
 */
package com.bralavia.union.mine.income

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.miretor.stl.adapter.BaseRecyclerAdapter
import com.miretor.stl.adapter.ViewHolderHelper
import com.miretor.stl.pullrefresh.PullRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.ui.widget.ShapeButton
import com.miretor.stl.util.TimeUtils
import com.miretor.stl.util.html.HtmlText
import com.bralavia.component.page.BasePageActivity
import com.bralavia.component.page.PullRefreshHelper
import com.bralavia.component.page.empty.EmptyLayout
import com.bralavia.union.base.util.CommonUtils
import com.bralavia.union.mine.R
import com.bralavia.union.mine.income.data.model.IncomeItem
import com.bralavia.view.TimePickerHelper
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Classname:  收益明细
 */
class IncomeActivity : BasePageActivity<IncomeViewModel>() {

    override fun getModuleName(): String = "income"

    override fun getLayoutId(): Int = R.layout.activity_income


    /**
     * Hands the base page the layout bound in bindView, so this must only be read after bindView
     * has assigned mPullRefresh.
     */
    override fun getPullRefreshLayout(): PullRefreshLayout? {
        return mPullRefresh
    }

    /**
     * Every lateinit view below is read by initView and registerObservers, so these lookups must
     * succeed before either runs.
     */
    override fun bindView(rootView: View) {
        mTvMonth = findViewById(R.id.tv_month)
        mTvTotalIncome = findViewById(R.id.tv_total_income)
        mPullRefresh = findViewById(R.id.pull_refresh)
        mIncomeList = findViewById(R.id.income_list)
        mEmptyView = findViewById(R.id.view_empty)
    }


    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        title = "收益明细"
        mTvMonth.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                // The picker opens on the month currently held by the view model, parsed with
                // DATE_YM. The view model's date starts empty until onFinish fills it.
                TimePickerHelper.showTimePicker(hostActivity(),
                        TimeUtils.parseDate(viewModel?.date, TimeUtils.DateFormats.DATE_YM),
                        OnTimeSelectListener { date, v ->
                            mTvMonth.text = TimeUtils.formatDate(date, SimpleDateFormat("yyyy/MM", Locale.CHINA))
                            // The label uses a slash format (yyyy/MM) for display, while the view
                            // model keeps DATE_YM for the request. The two must stay separate.
                            viewModel?.date = TimeUtils.formatDate(date, TimeUtils.DateFormats.DATE_YM)
                            // autoRefresh goes through onRefresh below, which resets pageNo to 1,
                            // so the new month always starts from its first page.
                            mPullRefresh.autoRefresh()
                        })
            }
        })

        mIncomeList.setLayoutManager(LinearLayoutManager(context()))

        mAdapter = object : BaseRecyclerAdapter<IncomeItem>(context(), R.layout.item_income) {

            override fun convert(position: Int, helper: ViewHolderHelper, item: IncomeItem?) {
                // Null items are skipped, leaving the row's views as the recycled holder last had
                // them.
                item?.run {
                    helper.setText(R.id.tv_title, title)
                    helper.setText(R.id.tv_date, date)
                    // The amount description can carry markup, so it is passed through
                    // HtmlText.linkify rather than set as plain text.
                    helper.setText(R.id.tv_amount_desc, HtmlText.linkify(recodeAmountDesc))
                    helper.getConvertView().setOnClickListener(object : DebouncedClickListener() {
                        override fun onDebouncedClick(view: View) {
                            val intent = Intent(hostActivity(), IncomeDetailActivity::class.java)
                            // The "recordId" key must match the key IncomeDetailViewModel reads
                            // from its params bundle. Otherwise the detail screen shows its
                            // empty-id prompt.
                            intent.putExtra("recordId", recordId)
                            startActivity(intent)
                        }
                    })
                }
            }

        }

        mIncomeList.adapter = mAdapter

        mPullRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh resets to page 1 before loading, so the result replaces the list
                // instead of appending.
                viewModel?.pageNo = 1
                viewModel?.loadIncome()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more keeps the current pageNo, which PullRefreshHelper advanced through
                // onPageIndexChanged after the previous result.
                viewModel?.loadIncome()
            }

        })
    }

    override fun registerObservers() {
        super.registerObservers()
        // Runs for every result, including later pages, so the total is rewritten from each
        // response's totalIncome.
        viewModel?.income?.observe(this, { incomeResult ->
            mTvTotalIncome.text = String.format("收益总额：%s元", CommonUtils.formatAmount(incomeResult.totalIncome))

            // The page number passed here is the one used for the request just answered. This lets
            // the helper tell a first page from a later one.
            PullRefreshHelper.bindPagedList(mPullRefresh, viewModel?.pageNo!!, incomeResult, mAdapter, object : PullRefreshHelper.OnRefreshControlListener {
                override fun onPageIndexChanged(pageIndex: Int) {
                    // Writing the helper's index back into the view model is what makes the next
                    // onLoadMore request the following page.
                    viewModel?.pageNo = pageIndex
                }

                override fun onEmptyVisibleChanged(isVisible: Boolean) {
                    if (isVisible) mEmptyView.setVisibility(View.VISIBLE)
                    else mEmptyView.setVisibility(View.GONE)
                }

            })
        })

        // Only dateLabel set in IncomeViewModel.onFinish arrives here; month picks update the
        // label directly in the picker callback.
        viewModel?.dateLabel?.observe(this, { date ->
            mTvMonth.text = date
        })
    }

    private lateinit var mPullRefresh: PullRefreshLayout

    private lateinit var mIncomeList: RecyclerView

    private lateinit var mEmptyView: EmptyLayout

    private lateinit var mTvMonth: ShapeButton

    private lateinit var mTvTotalIncome: TextView

    private lateinit var mAdapter: BaseRecyclerAdapter<IncomeItem>

}
