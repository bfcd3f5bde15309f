/*
 * Shows invitation records as a paged list in a pull-to-refresh ListView. The view model's
 * listLiveData emits paged lists, and each one is passed with the adapter to bindPagedList.
 * Refresh and next-page loads both go to viewModel.loadPage, and the page number from the base
 * class decides which page is fetched. An ActionEvent on the main thread that matches
 * EVENT_REFRESH_LIST scrolls back to the top and starts an automatic refresh.
 */
package com.bralavia.union.invitation.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.miretor.stl.adapter.CommonAdapter
import com.miretor.stl.adapter.ViewHolderHelper
import com.miretor.stl.eventbus.event.ActionEvent
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.html.HtmlText
import com.bralavia.component.page.PullRefreshFragment2
import com.bralavia.union.base.util.CommonUtils
import com.bralavia.union.home.R
import com.bralavia.union.invitation.model.InvitationRecord
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InvitationListFragment : PullRefreshFragment2<InvitationListViewModel>() {
    private lateinit var mListView: ListView
    private lateinit var mAdapter: CommonAdapter<InvitationRecord>

    override val contentLayoutId: Int get() {
        return R.layout.pull_refresh_common_listview
    }

    override fun bindView(rootView: View) {
        super.bindView(rootView)
        // mListView is lateinit, and initView and onRefreshListEvent both read it, so this lookup
        // must run before either of them.
        mListView = findViewById(R.id.pull_refresh_list_view) as ListView

    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        super.initView(rootView, savedInstanceState)
        // mAdapter is also lateinit and registerObservers reads it, so observers must be
        // registered only after this runs.
        mAdapter = InvitationRecordAdapter(context, R.layout.item_invitation_record)
        mListView.adapter = mAdapter

    }

    override fun registerObservers() {
        super.registerObservers()
        // The observer is tied to this fragment's lifecycle, so it stops receiving lists once the
        // fragment's lifecycle ends.
        viewModel?.listLiveData?.observe(this, Observer { outPagedList ->
            bindPagedList(outPagedList, mAdapter)

        })

    }

    /**
     * Paging and refreshing share one call; only the page argument differs.
     */
    override fun loadNextPage(page: Int) {
        viewModel?.loadPage(page)
    }

    override fun loadRefreshPage(page: Int) {
        viewModel?.loadPage(page)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshListEvent(event: ActionEvent) {
        // The match is decided by StringUtils.contains with the constant as the first argument,
        // not by plain equality.
        if (StringUtils.contains(EVENT_REFRESH_LIST, event.action)) {
            mListView.scrollTo(0, 0)
            mPullRefreshLayout.autoRefresh()
        }
    }

    override val emptyLayoutId: Int get() {
        return 0
    }


    /**
     * Binds one InvitationRecord to one row; rows are reused, so every view it touches is set on
     * each call.
     */
    inner class InvitationRecordAdapter(context: Context?, layoutId: Int) : CommonAdapter<InvitationRecord>(context, layoutId) {
        override fun convert(position: Int, helper: ViewHolderHelper, bean: InvitationRecord?) {
            // A null bean leaves the row's views exactly as the previous binding left them.
            bean?.apply {
                val realName = helper.getView(R.id.tv_realname) as TextView
                // The name view is hidden when the name is empty, so a reused row never keeps an
                // earlier record's name.
                if (StringUtils.isNotEmpty(bean.realName)) {
                    realName.text = bean.realName
                    realName.visibility = View.VISIBLE
                } else {
                    realName.visibility = View.GONE
                }
                helper.setText(R.id.tv_date, bean.date)
                helper.setText(R.id.tv_status, bean.statusDesc)
                val phoneTextView =
                    helper.getView(R.id.tv_phone) as TextView
                // The text is the masked phone number, then four non-breaking spaces and a
                // coloured 拨打 label.
                phoneTextView.text = HtmlText.linkify(
                    CommonUtils.maskMiddle(bean.telephone) + HtmlText.colorTag(
                        "&nbsp;&nbsp;&nbsp;&nbsp;拨打",
                        "#F2A900",
                        true
                    )
                )
                // A new listener replaces the old one on each bind, so a tap always dials the
                // number of the record now in the row.
                phoneTextView.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(view: View) {
                        // Dials the full, unmasked telephone value, not the masked text on screen.
                        CommonUtils.dialPhone(context, bean.telephone)
                    }
                })
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        const val EVENT_REFRESH_LIST = "event_refresh_list"

        fun newInstance(): InvitationListFragment {
            return InvitationListFragment()
        }
    }

}
