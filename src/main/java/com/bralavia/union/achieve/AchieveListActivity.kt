/*
 * Shows a paged, pull-to-refresh list of achievement rows for one month, with totals for amount
 * and orders above it. AchieveListViewModel owns page, date and the result. This activity observes
 * its LiveData, hands each result to PullRefreshHelper, and writes the page index the helper
 * reports back into the view model. Pull-to-refresh resets page to 1 before loading, and load-more
 * loads with the page the helper left. Picking a month updates date and starts a refresh, and
 * hasRecord decides whether the month button acts as a picker.
 */
package com.bralavia.union.achieve

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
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
import com.miretor.stl.util.DensityUtils
import com.miretor.stl.util.TimeUtils
import com.miretor.stl.util.UICompatUtils
import com.miretor.stl.util.html.HtmlText
import com.bralavia.component.page.BasePageActivity
import com.bralavia.component.page.PagedList
import com.bralavia.component.page.PullRefreshHelper
import com.bralavia.component.page.empty.EmptyLayout
import com.bralavia.component.router.RouteNavigator
import com.bralavia.union.achieve.data.model.AchieveResult
import com.bralavia.union.base.util.CommonUtils
import com.bralavia.union.mine.R
import com.bralavia.view.TimePickerHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AchieveListActivity : BasePageActivity<AchieveListViewModel>() {
    private lateinit var pullRefresh: PullRefreshLayout
    private lateinit var achieveList: RecyclerView
    private lateinit var emptyView: EmptyLayout
    private lateinit var monthButton: ShapeButton
    private lateinit var totalAchieveView: TextView
    private lateinit var totalOrderView: TextView

    /**
     * Created in initView. The result observer passes it to PullRefreshHelper, so it must be set
     * before the first result arrives or the lateinit access throws.
     */
    private lateinit var adapter: BaseRecyclerAdapter<AchieveResult.ListItem>

    override fun getModuleName(): String {
        return "achieve"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_achieve
    }

    override fun bindView(rootView: View) {
        monthButton = findViewById(R.id.tv_month)
        totalAchieveView = findViewById(R.id.tv_total_achieve)
        totalOrderView = findViewById(R.id.tv_total_order)
        pullRefresh = findViewById(R.id.pull_refresh)
        achieveList = findViewById(R.id.achieve_list)
        emptyView = findViewById(R.id.view_empty)
    }

    override fun registerObservers() {
        super.registerObservers()
        // Shows the month text the view model sets on first load. Later picks set the button text
        // directly in onTimeSelect.
        viewModel?.monthText?.observe(this, Observer {
            monthButton.text = it
        })

        viewModel?.result?.observe(this, Observer {
            it?.let {
                // Totals update only for a non-null result. The amount goes through
                // CommonUtils.formatAmount, and the order count is shown as given.
                totalAchieveView.text =
                    String.format("业绩总额：%s元", CommonUtils.formatAmount(it.totalAchievement))
                totalOrderView.text = String.format("订单总数：%s笔", it.totalOrder)
            }
            // Wraps this page's rows and hasNext for PullRefreshHelper, which gets the current
            // page, this list and the adapter together.
            val result = PagedList.makePagedList(it.list, it.hasNext)
            PullRefreshHelper.bindPagedList(
                pullRefresh,
                viewModel?.page!!,
                result,
                adapter,
                object : PullRefreshHelper.OnRefreshControlListener {
                    // The helper reports the page index to use next. Storing it in the view model
                    // is what makes the following loadResult request that page.
                    override fun onPageIndexChanged(index: Int) {
                        viewModel?.page = index
                    }

                    override fun onEmptyVisibleChanged(visible: Boolean) {
                        if (visible) {
                            emptyView.visibility = View.VISIBLE
                        } else {
                            emptyView.visibility = View.GONE
                        }
                    }

                }
            )
        })

        viewModel?.hasRecord?.observe(this, Observer {
            // When true, the month button becomes a picker: it is clickable and has a down arrow
            // at its end, with 10dp left and 12dp right padding. Otherwise the arrow and all
            // padding are removed and clickable is switched off.
            if (it) {
                monthButton.isClickable = true
                monthButton.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    UICompatUtils.getDrawable(context(), R.drawable.ic_arrow_down_gray),
                    null
                )
                monthButton.setPadding(
                    DensityUtils.dp2px(10F),
                    0,
                    DensityUtils.dp2px(12F),
                    0
                )
            } else {
                monthButton.isClickable = false
                monthButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                monthButton.setPadding(
                    0,
                    0,
                    0,
                    0
                )
            }
        })
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        setTitle("业绩明细")

        achieveList.layoutManager = LinearLayoutManager(context())

        adapter = object : BaseRecyclerAdapter<AchieveResult.ListItem>(
            context(),
            R.layout.item_achieve
        ) {
            override fun convert(position: Int, helper: ViewHolderHelper, item: AchieveResult.ListItem) {
                helper.setText(R.id.tv_user_name, item.name)
                // A new debounced listener is set on every bind, so a recycled row opens the
                // rightLink of the item it now shows, through RouteNavigator.openIfNotEmpty.
                val rightView = helper.getView(R.id.tv_right) as TextView
                rightView.text = item.rightText
                rightView.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View) {
                        RouteNavigator.openIfNotEmpty(item.rightLink)
                    }
                })
                // The amount is converted to Long before formatting and wrapped in a color tag, so
                // only the number and its unit take that color.
                helper.setText(R.id.tv_total, HtmlText.linkify("业绩总额：" + HtmlText.colorTag("${CommonUtils.formatAmount(item.totalAchievement.toLong())}元", "#F76507")))
                // Rows are recycled, so lines left from the item this row last showed are removed
                // before this item's lines, if any, are added.
                val recordLayout = helper.getView(R.id.view_recode) as LinearLayout
                recordLayout.removeAllViews()
                item.items?.forEach {
                    val inflate =
                        LayoutInflater.from(context).inflate(R.layout.view_recode, null) as TextView
                    inflate.text = it
                    recordLayout.addView(inflate)
                }
            }
        }
        achieveList.adapter = adapter

        monthButton.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View) {
                // The picker opens on the month the view model currently holds, parsed with the
                // same DATE_YM format it was stored in.
                val context = hostActivity() as Context
                val date =
                    TimeUtils.parseDate(viewModel?.date, TimeUtils.DateFormats.DATE_YM)
                TimePickerHelper.showTimePicker(
                    context,
                    date,
                    object : OnTimeSelectListener {
                        override fun onTimeSelect(date: Date, v: View) {
                            // The same picked date is written twice: as yyyy/MM for the button,
                            // and in DATE_YM form for the request.
                            monthButton.text =
                                TimeUtils.formatDate(date, SimpleDateFormat("yyyy/MM", Locale.CHINA))
                            viewModel?.date =
                                TimeUtils.formatDate(date, TimeUtils.DateFormats.DATE_YM)
                            // Starts a refresh, whose onRefresh below resets page to 1 and reloads
                            // for the new month.
                            pullRefresh.autoRefresh()
                        }
                    }
                )
            }
        })

        pullRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh always restarts at the first page. Without this reset the list would
                // reload from whatever page load-more had reached.
                viewModel!!.page = 1
                viewModel!!.loadResult()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page is not changed here, because it already holds the index the helper
                // stored through onPageIndexChanged.
                viewModel!!.loadResult()
            }

        })
    }

    /**
     * Hands the refresh layout to the base page.
     */
    override fun getPullRefreshLayout(): PullRefreshLayout? {
        return pullRefresh
    }
}
