/*
 * Shows a paged list of achievement records under month, total-amount and order-count headers,
 * backed by AchieveDetailViewModel. bindView fills the lateinit view fields, and initView and the
 * observers then use them, so bindView must have run first. Pull-to-refresh resets the view
 * model's page to 1 before calling loadDetail, while load-more calls loadDetail with the current
 * page. When detail data arrives, PullRefreshHelper.bindPagedList feeds the adapter and reports
 * page-index changes back into the view model. Each row holds a nested ListView of its sub-items.
 */
package com.bralavia.union.achieve

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miretor.btl.image.ImageLoader
import com.miretor.stl.adapter.CommonAdapter
import com.miretor.stl.adapter.BaseRecyclerAdapter
import com.miretor.stl.adapter.ViewHolderHelper
import com.miretor.stl.glide.ImageOptions
import com.miretor.stl.pullrefresh.PullRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.miretor.stl.ui.widget.ShapeButton
import com.miretor.stl.util.DensityUtils
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.html.HtmlText
import com.bralavia.component.page.BasePageActivity
import com.bralavia.component.page.PullRefreshHelper
import com.bralavia.union.achieve.data.model.AchieveDetail
import com.bralavia.union.base.user.UserHelper
import com.bralavia.union.base.util.CommonUtils
import com.bralavia.union.mine.R

class AchieveDetailActivity : BasePageActivity<AchieveDetailViewModel>() {

    private lateinit var mTvMonth: ShapeButton
    private lateinit var mTvTotalAchieve: TextView
    private lateinit var mTvTotalOrder: TextView
    private lateinit var mPullRefresh: PullRefreshLayout
    private lateinit var mAchieveDetailList: RecyclerView

    /**
     * Created in initView and later handed to bindPagedList from the detail observer, so detail
     * must not be delivered before initView runs.
     */
    private lateinit var mAdapter: BaseRecyclerAdapter<AchieveDetail.ListItem>

    override fun getModuleName() = "achieve"

    override fun getLayoutId() = R.layout.activity_achieve_detail

    override fun bindView(rootView: View) {

        mTvMonth = findViewById(R.id.tv_month)
        mTvTotalAchieve = findViewById(R.id.tv_total_achieve)
        mTvTotalOrder = findViewById(R.id.tv_total_order)
        mPullRefresh = findViewById(R.id.pull_refresh)
        mAchieveDetailList = findViewById(R.id.achieve_detail_list)
    }

    override fun initView(rootView: View, bundle: Bundle?) {
        setTitle("详情")
        mAchieveDetailList.layoutManager = LinearLayoutManager(this)
        mAdapter = object : BaseRecyclerAdapter<AchieveDetail.ListItem>(this, R.layout.item_achieve_detail) {
            override fun convert(position: Int, helper: ViewHolderHelper, item: AchieveDetail.ListItem?) {
                // A null item leaves the recycled row showing whatever it held before.
                if (item == null) {
                    return
                }
                if (item.userInfo != null) {
                    val ivAvatar = helper.getView<ImageView>(R.id.iv_avatar)
                    // Safe because of the null check above; the value is re-read as non-null here.
                    val userInfo = item.userInfo!!
                    if (StringUtils.isNotEmpty(userInfo.avatar)) {
                        // Remote avatars load with blur radius dp2px(30f) and fall back to
                        // ic_header_boy if loading fails.
                        val options = ImageOptions.create()
                                .setBlurRadius(DensityUtils.dp2px(30f))
                                .setErrorRes(R.drawable.ic_header_boy)
                        ImageLoader.displayWithOption(ivAvatar, userInfo.avatar, options)
                    } else {
                        val userHelper = UserHelper.getInstance()
                        // With no avatar URL, a bundled default bitmap is used; it passes true
                        // only when gender equals the string "女".
                        val bm = userHelper.defaultAvatarBitmap(StringUtils.isEquals(userInfo.gender, "女"))
                        ivAvatar.setImageBitmap(bm)
                    }
                    helper.setText(R.id.tv_user_name, userInfo.name)
                }

                helper.setText(R.id.tv_date, item.date)
                helper.setText(R.id.tv_right, HtmlText.linkify(item.orderStatus))

                if (item.courseInfo != null) {
                    val courseInfo = item.courseInfo!!
                    helper.setText(R.id.title, HtmlText.linkify(courseInfo.title))
                    val icon = helper.getView<ImageView>(R.id.icon)
                    ImageLoader.display(icon, courseInfo.image)
                    helper.setText(R.id.tv_desc, courseInfo.desc)
                    // The &nbsp; entities and the colorTag markup only take effect because the
                    // result is passed through HtmlText.linkify below.
                    val priceText = String.format("课程售价¥&nbsp;%s&nbsp;&nbsp;&nbsp;&nbsp;预计收益¥&nbsp;%s",
                            HtmlText.colorTag(CommonUtils.formatAmount(courseInfo.price), "#F76507", 32),
                            HtmlText.colorTag(CommonUtils.formatAmount(courseInfo.income), "#F76507", 32))
                    helper.setText(R.id.tv_course_price, HtmlText.linkify(priceText))
                    val course_line = helper.getView<View>(R.id.course_line)
                    // Hidden only in rows that have course info; rows without it leave the view's
                    // visibility unchanged.
                    course_line.visibility = View.GONE
                }
                val listView = helper.getView<View>(R.id.list_recode) as ListView
                // A fresh adapter is built over item.items each time a row is bound, so the
                // sub-list always reflects the current item.
                listView.adapter = object : CommonAdapter<AchieveDetail.ListItem.Items>(this@AchieveDetailActivity, R.layout.item_achieve_detail_recode, item.items) {

                    override fun convert(position: Int, helper: ViewHolderHelper, items: AchieveDetail.ListItem.Items?) {
                        if (items != null) {
                            helper.setText(R.id.tv_title, items.title)
                            helper.setText(R.id.tv_right, items.rightDesc)
                        }
                    }
                }
            }
        }
        mAchieveDetailList.adapter = mAdapter
        mPullRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            override fun onRefresh(refreshLayout: RefreshLayout) {
                val model = viewModel!!
                // Resetting to page 1 makes refresh reload from the first page instead of
                // appending.
                model.page = 1
                model.loadDetail()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Uses whatever page value bindPagedList last stored through onPageIndexChanged.
                val model = viewModel!!
                model.loadDetail()
            }
        })
    }

    override fun registerObservers() {
        super.registerObservers()
        viewModel?.monthText?.observe(this, object : Observer<String> {
            override fun onChanged(s: String?) {
                mTvMonth.text = s
            }
        })
        viewModel?.detail?.observe(this, object : Observer<AchieveDetail> {
            override fun onChanged(detail: AchieveDetail?) {
                // The totals only update for non-null data, but bindPagedList below still runs, so
                // the refresh layout can leave its loading state.
                if (detail != null) {
                    mTvTotalAchieve.text = String.format("业绩总额：%s元", CommonUtils.formatAmount(detail.totalAchievement))
                    mTvTotalOrder.text = String.format("订单总数：%s笔", detail.totalOrder)
                }

                val model = viewModel!!
                PullRefreshHelper.bindPagedList(mPullRefresh, model.page, detail, mAdapter, object : PullRefreshHelper.OnRefreshControlListener {
                    // This is the only place, besides onRefresh, where the page counter changes.
                    override fun onPageIndexChanged(index: Int) {
                        viewModel?.page = index
                    }

                    // Switches the presenter between its empty view and the content.
                    override fun onEmptyVisibleChanged(visible: Boolean) {
                        if (visible) {
                            getPresenter().showEmpty()
                        } else {
                            getPresenter().showContent()
                        }
                    }
                })
            }
        })
    }

    /**
     * Hands the refresh layout to the base page class.
     */
    override fun getPullRefreshLayout(): PullRefreshLayout? {
        return mPullRefresh
    }
}
