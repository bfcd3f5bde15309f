/*
 * Shows the personal income tab: a monthly income figure, a balance row and a RecyclerView of
 * detail sections. Each section is a titled row above a grid of amount cells. bindView fills the
 * lateinit view fields, and initView wires the clicks and installs MineDetailAdapter.
 * registerObservers pushes each non-null MineResult from MineViewModel into the labels and the
 * adapter. Taps on the income button, the balance row, a section title or any grid cell open a
 * route, and a section's title and cells share that section's rightLink.
 */
package com.bralavia.union.home.tab.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.GridView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miretor.stl.adapter.CommonAdapter
import com.miretor.stl.adapter.BaseRecyclerAdapter
import com.miretor.stl.adapter.ViewHolderHelper
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.ui.widget.LabelItemView
import com.miretor.stl.ui.widget.ShapeButton
import com.bralavia.component.router.RouteNavigator
import com.bralavia.component.router.RouterUrls
import com.bralavia.union.base.util.CommonUtils
import com.bralavia.union.home.R
import com.bralavia.union.home.tab.base.BaseIndexFragment
import com.bralavia.union.home.tab.data.model.MineResult

// 我的信息表 fragment
class MineFragment : BaseIndexFragment<MineViewModel>() {

    /**
     * These are assigned in bindView, except mAdapter, which initView creates; the mineData
     * observer reads all of them.
     */
    private lateinit var mTvIncome: TextView
    private lateinit var mBtnIncomeDetail: ShapeButton
    private lateinit var mItemBalance: LabelItemView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: BaseRecyclerAdapter<MineResult.DetailedListItem>

    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    override fun bindView(rootView: View) {
        mTvIncome = findViewById(R.id.tv_income)
        mBtnIncomeDetail = findViewById(R.id.btn_income_detail)
        mItemBalance = findViewById(R.id.item_balance)
        mRecyclerView = findViewById(R.id.mine_recycler_list)
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        hideTitleBar()
        mBtnIncomeDetail.setOnClickListener(clickListener)
        mItemBalance.setOnClickListener(clickListener)

        // detail item list
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter starts empty; rows appear only once mineData emits and setData hands over
        // detailedList.
        mAdapter = MineDetailAdapter(context, R.layout.item_mine)
        mRecyclerView.adapter = mAdapter
    }

    override fun registerObservers() {
        viewModel?.mineData?.observe(this, Observer {
            it?.let {
                // Income and balance both pass through CommonUtils.formatAmount before display.
                mTvIncome.text = CommonUtils.formatAmount(it.monthIncome)
                mItemBalance.setRightText(CommonUtils.formatAmount(it.balance))
                mAdapter.setData(it.detailedList)
            }
        })
    }

    override fun getStatusBarColor(): Int {
        return R.color.color_01
    }

    override fun isStatusBarLight(): Boolean {
        return false
    }

    /**
     * Initialised at construction, so it exists before initView attaches it to the button and the
     * balance row.
     */
    private val clickListener = MineClickListener()
    private inner class MineClickListener : DebouncedClickListener() {
        override fun onDebouncedClick(view: View) {
            // The when compares the clicked view with the two fields; any other view falls into
            // the empty else branch.
            when (view) {
                mBtnIncomeDetail -> RouteNavigator.open("income/show")
                mItemBalance -> RouteNavigator.openIfNotEmpty(RouterUrls.toUrl("cash/show"))
                else -> {
                }
            }
        }
    }

    inner class MineDetailAdapter(context: Context?, layoutId: Int) : BaseRecyclerAdapter<MineResult.DetailedListItem>(context, layoutId) {

        /**
         * A null item leaves the row as it was last bound; a null title or rightText is shown as
         * an empty string.
         */
        override fun convert(position: Int, helper: ViewHolderHelper, t: MineResult.DetailedListItem?) {
            if (t != null) {
                val titleItem = helper.getView<LabelItemView>(R.id.item_title)
                titleItem.setTitle(t.title ?: "")
                titleItem.setRightText(t.rightText ?: "")
                titleItem.setItemClickListener(MineItemClickListener(t))
                t.list?.let {
                    val gridView = helper.getView<GridView>(R.id.grid_view)
                    // Caps the grid at three columns and uses fewer when there are fewer cells: 5
                    // cells give 3 columns over 2 rows, 2 cells give 2 columns, and 1 cell gives
                    // 1.
                    gridView.numColumns = if (it.size > 2) 3 else it.size
                    // A new grid adapter is built on every bind of the row; when list is null this
                    // step is skipped and the grid keeps its previous adapter.
                    gridView.adapter = MineGridAdapter(this@MineFragment.context, R.layout.item_mine_grid, t.list, this, helper, t)
                }
            }
        }

        private inner class MineItemClickListener(private val detailItem: MineResult.DetailedListItem) : DebouncedClickListener() {
            override fun onDebouncedClick(view: View) {
                RouteNavigator.openIfNotEmpty(detailItem.rightLink)
            }
        }

        inner class MineGridAdapter(context: Context?, layoutId: Int, list: List<MineResult.ListItem>?,
                                  private val detailAdapter: MineDetailAdapter, private val itemHelper: ViewHolderHelper,
                                  private val detailItem: MineResult.DetailedListItem):
                CommonAdapter<MineResult.ListItem>(context, layoutId, list) {

            /**
             * Each cell click opens the parent section's rightLink rather than a link of its own,
             * so every cell in a section leads to the same place.
             */
            override fun convert(position: Int, helper: ViewHolderHelper, t: MineResult.ListItem?) {
                if (t != null) {
                    helper.setText(R.id.tv_title, t.amount)
                    helper.setText(R.id.tv_desc, t.desc)
                    helper.getConvertView().setOnClickListener(object : DebouncedClickListener() {
                        override fun onDebouncedClick(view: View?) {
                            RouteNavigator.openIfNotEmpty(detailItem.rightLink)
                        }
                    })
                }
            }
        }
    }

}
