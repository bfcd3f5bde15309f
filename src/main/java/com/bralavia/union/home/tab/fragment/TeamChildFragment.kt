/*
 * Shows one team member list inside a tab. A factory stores a type string in the fragment
 * arguments, and bindView locates the refresh layout, the list and the total label. initView then
 * wires pull-to-refresh and builds the row adapter, and registerObservers renders each teamData
 * emission. Both a manual pull and a "superior" ActionEvent call viewModel.loadTeam, and the
 * result reaches the screen only through the teamData observer. The adapter is a lateinit field
 * read inside that observer, so initView must have run before teamData emits.
 */
package com.bralavia.union.home.tab.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miretor.stl.adapter.BaseRecyclerAdapter
import com.miretor.stl.adapter.ViewHolderHelper
import com.miretor.stl.eventbus.event.ActionEvent
import com.miretor.stl.pullrefresh.PullRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.ui.widget.ShapeButton
import com.miretor.stl.util.StringUtils
import com.bralavia.component.page.BizFragment
import com.bralavia.component.page.PullRefreshHelper
import com.bralavia.component.router.RouteNavigator
import com.bralavia.component.router.RouterUrls
import com.bralavia.union.home.R
import com.bralavia.union.home.tab.data.model.TeamResult
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TeamChildFragment : BizFragment<TeamChildViewModel>() {

    companion object {
        /**
         * Puts type, which may be null, into the arguments Bundle under the "type" key, so the
         * value stays with the fragment rather than with a constructor call.
         */
        fun newInstance(type: String?): TeamChildFragment {
            val bundle = Bundle()
            bundle.putString("type", type)
            val teamChildFragment = TeamChildFragment()
            teamChildFragment.arguments = bundle
            return teamChildFragment
        }
    }


    override fun getLayoutId() = R.layout.fragment_team_child

    private lateinit var pullRefreshLayout: PullRefreshLayout
    private lateinit var recyclerView: RecyclerView

    private lateinit var total: TextView

    private lateinit var adapter: BaseRecyclerAdapter<TeamResult.ListItem>

    /**
     * Returns the field set in bindView, which is lateinit, so a call before bindView throws.
     */
    override fun getPullRefreshLayout(): PullRefreshLayout? {
        return pullRefreshLayout
    }

    /**
     * Each cast expects the layout to hold that id with that view type; a null or differently
     * typed result makes the cast throw.
     */
    override fun bindView(view: View) {
        pullRefreshLayout = findViewById(R.id.pull_refresh_view) as PullRefreshLayout
        recyclerView = findViewById(R.id.recycler_list) as RecyclerView
        total = findViewById(R.id.tv_total) as TextView
    }

    override fun registerObservers() {
        viewModel?.let {
            // Null emissions are ignored. The total label is hidden for a null or empty list;
            // otherwise the count fills the format's %s, so a total of 12 is shown as 12.
            it.teamData?.observe(this, Observer {
                if (null != it) {
                    if (it.list == null || it.list!!.isEmpty()) {
                        total.visibility = View.GONE
                    } else {
                        total.visibility = View.VISIBLE
                        total.text = String.format("总人数: %s人", it.total)
                    }

                    // An empty result goes to the page callback's error view, with a prompt chosen
                    // by whether getType() equals "SCHOOL_M". A non-empty result marks the page
                    // complete and turns load-more off again.
                    PullRefreshHelper.bindPagedList(pullRefreshLayout, 1, it, adapter, object : PullRefreshHelper.OnRefreshControlListener {
                        override fun onEmptyVisibleChanged(isEmpty: Boolean) {
                            if (isEmpty) {
                                getPageCallback().onError(if (StringUtils.equals("SCHOOL_M", viewModel?.getType())) "你还没有校园经理，赶紧去招募吧" else "你还没有合伙人，赶紧去招募吧")

                            } else {
                                getPageCallback().onComplete()
                                pullRefreshLayout.setEnableLoadMore(false)
                            }
                        }

                        override fun onPageIndexChanged(pageIndex: Int) {

                        }
                    })
                }
            })
        }
    }


    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        getTitleBar().hideTitleBar()
        // Load-more starts disabled, so at this point only a pull-down refresh triggers loadTeam.
        pullRefreshLayout.setEnableLoadMore(false)
        pullRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel!!.loadTeam()
            }
        })

        recyclerView.layoutManager = LinearLayoutManager(context)
        // A null item leaves its row unbound. A null name skips the tag and name text, but the
        // click handler is still set.
        adapter = object : BaseRecyclerAdapter<TeamResult.ListItem>(context, R.layout.item_team_info) {
            override fun convert(position: Int, vh: ViewHolderHelper, item: TeamResult.ListItem?) {
                if (null != item) {
                    val name = item.name
                    if (null != name) {
                        // For a name of length 9, substring(7) keeps its last two characters; a
                        // name of one or two characters is shown whole.
                        val tvNameTag = vh.getView(R.id.tv_name_tag) as ShapeButton
                        // show at most the last two characters of the name
                        tvNameTag.setText(if (name.length <= 2) name else name.substring(name.length - 2))
                        // The gender match sets both the default and pressed colors to one value;
                        // any other gender uses the other value for both.
                        if (StringUtils.equals("女", item.gender)) {
                            tvNameTag.setDefaultColor("#FF9366")
                            tvNameTag.setPressedColor("#FF9366")

                        } else {
                            tvNameTag.setDefaultColor("#6A98FB")
                            tvNameTag.setPressedColor("#6A98FB")
                        }
                        // When item.leave is true, a parenthesized suffix is appended to the name.
                        vh.setText(R.id.tv_name, if (item.leave) "$name（离职）" else name)
                    }
                    // Opens the team detail route with userId and superiorId. activity!! throws if
                    // the fragment is detached when the click fires.
                    vh.getConvertView().setOnClickListener(object : DebouncedClickListener() {
                        override fun onDebouncedClick(v: View) {
                            RouteNavigator.openIfNotEmpty(activity!!, RouterUrls.newBuilder("team/detail")
                                    .put("userId", item.userId)
                                    .put("superiorId", item.superiorId)
                                    .toString())
                        }
                    })
                }

            }
        }
        recyclerView.adapter = adapter

    }

    /**
     * Delivered on the main thread; only an action equal to "superior" reloads the team, and any
     * other ActionEvent is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSuperiorChangeEvent(event: ActionEvent) {
        if (StringUtils.equals("superior", event.action)) {
            viewModel!!.loadTeam()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun loadData() {}

}
