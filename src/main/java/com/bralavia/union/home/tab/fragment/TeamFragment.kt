/*
 * Shows the team tab, whose layout depends on the signed-in user's positionType. Area managers get
 * a tab pager of child fragments, school managers get a pull-to-refresh list of their partners,
 * and partners get a static panel. bindView must run before initView because every view field is
 * lateinit. initView then calls dispatchVisibility to pick the mode. In the school-manager mode,
 * loadPartnerTeam results come back through the teamData observer set up in registerObservers,
 * which fills the list and hands the result to PullRefreshHelper.
 */
package com.bralavia.union.home.tab.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miretor.stl.adapter.BaseRecyclerAdapter
import com.miretor.stl.adapter.ViewHolderHelper
import com.miretor.stl.pullrefresh.PullRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.ui.widget.CustomViewPager
import com.miretor.stl.ui.widget.ShapeButton
import com.miretor.stl.ui.widget.SlidingTabLayout
import com.miretor.stl.util.DensityUtils
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.UICompatUtils
import com.bralavia.component.page.PullRefreshHelper
import com.bralavia.component.page.empty.EmptyLayout
import com.bralavia.component.router.RouteNavigator
import com.bralavia.component.router.RouterUrls
import com.bralavia.component.util.AppContext
import com.bralavia.union.base.user.UserHelper
import com.bralavia.union.home.R
import com.bralavia.union.home.tab.base.BaseIndexFragment
import com.bralavia.union.home.tab.data.model.TeamResult

class TeamFragment : BaseIndexFragment<TeamViewModel>() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_team
    }

    /**
     * Each view field is assigned in bindView, so reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var schoolManagerTitle: TextView
    private lateinit var pullRefresh: PullRefreshLayout
    private lateinit var recyclerList: RecyclerView
    private lateinit var tabLayoutContainer: LinearLayout
    private lateinit var tabLayout: SlidingTabLayout
    private lateinit var viewPager: CustomViewPager
    private lateinit var recruitButton: ShapeButton
    private lateinit var partnerView: View
    private lateinit var callUnionButton: ShapeButton
    private lateinit var emptyView: EmptyLayout

    /**
     * Each lookup is cast to a concrete widget type, so a missing id or a different view class in
     * fragment_team fails here with an exception.
     */
    override fun bindView(rootView: View) {
        schoolManagerTitle = findViewById(R.id.tv_school_manager_title) as TextView
        pullRefresh = findViewById(R.id.pull_refresh) as PullRefreshLayout
        recyclerList = findViewById(R.id.recycler_list) as RecyclerView
        tabLayoutContainer = findViewById(R.id.view_tab_layout) as LinearLayout
        tabLayout = findViewById(R.id.tab_layout) as SlidingTabLayout
        viewPager = findViewById(R.id.view_pager) as CustomViewPager
        recruitButton = findViewById(R.id.btn_recruit) as ShapeButton
        partnerView = findViewById(R.id.view_partner)
        callUnionButton = findViewById(R.id.btn_call_union) as ShapeButton
        emptyView = findViewById(R.id.empty_view) as EmptyLayout
    }

    /**
     * dispatchVisibility runs last because it reads the views bound in bindView and the view
     * model's tab items.
     */
    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        setTitleRes(R.string.home_tab_02)
        setupDebugTools()
        dispatchVisibility()
    }

    private lateinit var adapter: BaseRecyclerAdapter<TeamResult.ListItem>
    /**
     * This is set only in the area-manager branch and stays null for other roles.
     */
    private var tabAdapter: TabAdapter? = null

    private fun dispatchVisibility() {
        // The roles are tested in order, AREA_M, SCHOOL_M, then PARTNER, and the first match wins.
        // If none matches, no visibility or listener is changed and the layout's defaults stay as
        // they are.
        if (StringUtils.contains("AREA_M", UserHelper.getInstance().userInfo.positionType)) {
            pullRefresh.visibility = View.GONE
            schoolManagerTitle.visibility = View.GONE
            partnerView.visibility = View.GONE
            tabLayoutContainer.visibility = View.VISIBLE

            recruitButton.visibility = View.VISIBLE

            // Every tab item becomes one pager page. The limit below equals the tab count, so with
            // 3 tabs all 3 child fragments stay alive and switching tabs never recreates them.
            val tabItems = viewModel!!.getTabItems()
            tabAdapter = TabAdapter(childFragmentManager, tabItems)
            viewPager.adapter = tabAdapter
            tabLayout.setupWithViewPager(viewPager)
            // Selects the first tab without a scroll animation.
            viewPager.setCurrentItem(0, false)
            viewPager.offscreenPageLimit = viewModel!!.getTabItems().size

            recruitButton.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View) {
                    // The recruit type is read at click time from the tab the pager last made
                    // primary, not from the tab selected when the listener was set.
                    RouteNavigator.openIfNotEmpty(
                        RouterUrls.newBuilder("team/recruit")
                            .put("positionType", tabAdapter?.getCurrentType())
                            .put("superiorId", UserHelper.getInstance().userId)
                            .toString()
                    )
                }
            })
        } else if (StringUtils.contains("SCHOOL_M", UserHelper.getInstance().userInfo.positionType)) {
            // 校区专员
            pullRefresh.visibility = View.VISIBLE
            recruitButton.visibility = View.VISIBLE

            partnerView.visibility = View.GONE
            tabLayoutContainer.visibility = View.GONE
            // adapter is only initialised in this branch. The teamData observer reads it, so teamData
            // must only emit for SCHOOL_M users.
            recyclerList.layoutManager = LinearLayoutManager(context)
            // disable loadMode
            pullRefresh.setEnableLoadMore(false)

            // 加载团队信息
            pullRefresh.setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    // Reloads the partner list. The result arrives through the teamData observer,
                    // not through this callback.
                    viewModel!!.loadPartnerTeam()
                }
            })

            // Each row shows a colored initials tag and the member's name, and tapping a row opens
            // that member's detail page.
            adapter = object : BaseRecyclerAdapter<TeamResult.ListItem>(context, R.layout.item_team_info) {
                override fun convert(
                    position: Int,
                    helper: ViewHolderHelper,
                    item: TeamResult.ListItem?
                ) {
                    // A null item leaves the row untouched, so a recycled view keeps its earlier
                    // text and click listener.
                    item ?: return
                    val name = item.name
                    // When name is null, the tag and name views are not updated, but the row still
                    // gets its click listener below.
                    if (name != null) {
                        val tagView = helper.getView(R.id.tv_name_tag) as ShapeButton
                        // The tag shows the last two characters of the name. A 4-character name
                        // keeps characters 3 and 4, and a 1- or 2-character name is shown whole.
                        val tagName = if (name.length > 2) name.substring(name.length - 2) else name
                        tagView.text = tagName
                        // Rows whose gender contains "女" get an orange tag and all other rows get
                        // a blue one. The pressed color is the same as the default color, so the
                        // tag does not change on touch.
                        if (StringUtils.contains("女", item.gender)) {
                            tagView.setDefaultColor("#FF9366")
                            tagView.setPressedColor("#FF9366")
                        } else {
                            tagView.setDefaultColor("#6A98FB")
                            tagView.setPressedColor("#6A98FB")
                        }
                        // Members with the leave flag get a "（离职）" suffix after their name.
                        val displayName = if (item.leave) "$name（离职）" else name
                        helper.setText(R.id.tv_name, displayName)
                    }
                    helper.itemView.setOnClickListener(object : DebouncedClickListener() {
                        override fun onDebouncedClick(view: View) {
                            // activity!! throws if the fragment is detached when the click
                            // arrives.
                            RouteNavigator.openIfNotEmpty(
                                activity!!,
                                RouterUrls.newBuilder("team/detail")
                                    .put("userId", item.userId)
                                    .put("superiorId", item.superiorId)
                                    .toString()
                            )
                        }
                    })
                }
            }
            recyclerList.adapter = adapter

            // In this mode the recruit page always gets a fixed PARTNER type, unlike the
            // area-manager mode, which uses the current tab's type.
            recruitButton.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View) {
                    RouteNavigator.openIfNotEmpty(
                        RouterUrls.newBuilder("team/recruit")
                            .put("positionType", "PARTNER")
                            .put("superiorId", UserHelper.getInstance().userId)
                            .toString()
                    )
                }
            })
        } else if (StringUtils.contains("PARTNER", UserHelper.getInstance().userInfo.positionType)) {
            // 合伙人
            pullRefresh.visibility = View.GONE
            recruitButton.visibility = View.GONE
            schoolManagerTitle.visibility = View.GONE
            tabLayoutContainer.visibility = View.GONE
            partnerView.visibility = View.VISIBLE

            callUnionButton.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(view: View) {
                }
            })
        }
    }

    /**
     * Builds one TeamChildFragment per tab, keyed by the tab's type, and gives SlidingTabLayout
     * the tab titles through getPageTitle.
     */
    class TabAdapter(
        manager: FragmentManager,
        private val tabs: List<TeamViewModel.TabItem>
    ) :
        FragmentPagerAdapter(manager) {

        override fun getCount(): Int {
            return tabs.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabs[position].title
        }

        /**
         * The tab list must not be empty. Before the pager has reported a primary page,
         * currentPosition is 0, so this returns the first tab's type.
         */
        fun getCurrentType(): String? {
            return tabs[currentPosition].type
        }

        override fun getItem(position: Int): Fragment {
            return TeamChildFragment.newInstance(tabs[position].type)
        }

        private var currentPosition = 0

        /**
         * The pager calls this when a page becomes the visible one. Storing the position is what
         * keeps getCurrentType in step with the selected tab.
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, item: Any) {
            currentPosition = position
            super.setPrimaryItem(container, position, item)
        }
    }

    private fun setupDebugTools() {
        // The debug entry is added only when AppContext has been initialized. It puts a text label
        // in the title bar that opens debug/main when tapped.
        if (AppContext.isInitialized()) {
            val debugText = TextView(context)
            debugText.setTextColor(UICompatUtils.getColor(AppContext.getContext(), R.color.color_13))
            debugText.gravity = Gravity.CENTER_VERTICAL
            debugText.setPadding(
                DensityUtils.dp2px(16f), 0,
                DensityUtils.dp2px(16f), 0
            )
            debugText.textSize = 14f
            debugText.text = "调试工具集"
            // The right container is made visible before the view is added so the label can
            // appear.
            getTitleBar().getRightContainer().visibility = View.VISIBLE
            getTitleBar().addRightView(
                debugText,
                object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View) {
                        RouteNavigator.open("debug/main")
                    }
                }
            )
        }
    }

    /**
     * The observer is tied to this fragment's lifecycle. It reads adapter, which only the
     * school-manager branch assigns.
     */
    override fun registerObservers() {
        super.registerObservers()
        // 观察加载结果
        viewModel?.teamData?.observe(this, Observer<TeamResult?> { t ->
            t ?: return@Observer
            // The header counts come from t.total, not from the list size, so a page of 10 rows
            // with total 25 shows 25. An empty or null list hides the header.
            if (t.list?.isNotEmpty() == true) {
                // 有子节点
                schoolManagerTitle.visibility = View.VISIBLE
                val titleContent = String.format("下属合伙人（%s人）", t.total)
                schoolManagerTitle.text = titleContent
            } else {
                // 没有子节点
                schoolManagerTitle.visibility = View.GONE
            }
            // PullRefreshHelper gets the result, the row adapter and the callbacks below, and it
            // decides whether the empty state appears.
            PullRefreshHelper.bindPagedList(
                pullRefresh,
                1,
                t,
                adapter,
                object : PullRefreshHelper.OnRefreshControlListener {
                    // When the empty state shows, the view displays a recruiting hint. When it
                    // hides, load-more is turned off again, which keeps the list to the single
                    // loaded page set up in dispatchVisibility.
                    override fun onEmptyVisibleChanged(visible: Boolean) {
                        if (visible) {
                            emptyView.setHintText("你还没有合伙人，赶紧去招募吧")
                            emptyView.visibility = View.VISIBLE
                        } else {
                            emptyView.visibility = View.GONE
                            // disable loadMode
                            pullRefresh.setEnableLoadMore(false)
                        }
                    }

                    // Page index changes are ignored because loading more is never enabled in this
                    // screen.
                    override fun onPageIndexChanged(pageIndex: Int) {}
                }
            )
        })
    }

    /**
     * This exposes the refresh layout to the base fragment. Because the field is lateinit, calling
     * this before bindView throws.
     */
    override fun getPullRefreshLayout(): PullRefreshLayout? {
        return pullRefresh
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
