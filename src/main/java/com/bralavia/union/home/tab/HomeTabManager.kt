/*
 * Builds and drives the three-tab bottom bar of the home screen. Construction configures the
 * layout, adds the home, team and mine tabs with their fragments, selects tab 0 and prepares a
 * scale animation. Tabs are keyed in the layout by the string form of their index, so selectTab
 * and selectTabSmooth convert positions to strings, while restoreCurrentTab passes the stored
 * index as is. Selecting a tab plays the icon animation; clicks are never intercepted.
 */
package com.bralavia.union.home.tab

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import com.miretor.stl.util.UICompatUtils
import com.bralavia.component.util.AppContext
import com.bralavia.union.home.R
import com.bralavia.union.home.tab.fragment.HomeFragment
import com.bralavia.union.home.tab.fragment.MineFragment
import com.bralavia.union.home.tab.fragment.TeamFragment
import com.bralavia.union.home.tab.view.DefaultTabItem.TabItemBuilder
import com.bralavia.union.home.tab.view.HomeTabLayout
import com.bralavia.union.home.tab.view.TabItem

class HomeTabManager(
    mActivity: FragmentActivity,
    mHomeTabLayout: HomeTabLayout,
    lifecycle: Lifecycle
) : LifecycleObserver, HomeTabLayout.OnTabClickListener, HomeTabLayout.OnTabSelectedListener {
    private val activity: FragmentActivity = mActivity
    private val tabLayout: HomeTabLayout = mHomeTabLayout
    /**
     * Only ever 0 in this class: it is the tab selected at start and the one restoreCurrentTab and
     * isCurrentTab use.
     */
    private var currentTabIndex = 0
    private var tabAnimation: AnimationSet? = null

    /**
     * initTabs runs after the activity and tabLayout properties above are initialised, which it
     * depends on.
     */
    init {
        lifecycle.addObserver(this)
        initTabs()
    }

    /**
     * Because currentTabIndex stays 0, this reports whether the first tab is the one showing.
     */
    fun isCurrentTab(): Boolean {
        return tabLayout.getCurrentTabPosition() == currentTabIndex
    }

    fun getCurrentPage(): Fragment {
        return tabLayout.currentPage
    }

    /**
     * Reuse happens only when the manager holds exactly five fragments, taking the one at the same
     * list index; any position other than 0, 1 or 2 returns null.
     */
    private fun getFragmentAt(position: Int): Fragment? {
        var fragment: Fragment? = null
        val fragmentManager = activity.supportFragmentManager
        val fragmentList: List<Fragment> = fragmentManager.fragments
        // Reuse the fragments the manager already holds instead of creating new ones.
        val hasCliche = fragmentList.size == 5
        when (position) {
            0 -> {
                fragment =
                    if (hasCliche) fragmentList[position] else HomeFragment()
            }

            1 -> {
                fragment =
                    if (hasCliche) fragmentList[position] else TeamFragment()
            }

            2 -> {
                fragment =
                    if (hasCliche) fragmentList[position] else MineFragment()
            }
        }
        return fragment
    }

    /**
     * Produces the tag the layout uses for a tab; for example, position 2 becomes "2".
     */
    private fun indexToString(position: Int): String {
        return position.toString()
    }

    fun selectTab(position: Int) {
        tabLayout.setCurrentTab(indexToString(position))
    }

    fun selectTabSmooth(position: Int, smoothScroll: Boolean) {
        tabLayout.setTabSelected(indexToString(position), smoothScroll)
    }

    fun restoreCurrentTab() {
        tabLayout.setCurrentTab(currentTabIndex)
    }

    /**
     * Listeners and styling are set first, and tabs are added and set up with the fragment manager
     * before the initial tab is selected.
     */
    private fun initTabs() {
        tabLayout.setSlideEnabled(false).setTabHeight(
            false,
            activity.resources.getDimensionPixelOffset(R.dimen.main_tab_height)
        ).setPieceBackgroundResource(R.drawable.index_tab_bg).setOnTabClickListener(this)
            .addTabSelectedListener(this)
        this.addTabItems()
        tabLayout.setCurrentTab(currentTabIndex)
        initTabAnimation()
    }

    private fun addTabItems() {
        this.addTab(
            0,
            UICompatUtils.getString(AppContext.getContext(), R.string.home_tab_01),
            R.drawable.selector_tab_home
        )
        this.addTab(
            1,
            UICompatUtils.getString(AppContext.getContext(), R.string.home_tab_02),
            R.drawable.selector_tab_team
        )
        this.addTab(
            2,
            UICompatUtils.getString(AppContext.getContext(), R.string.home_tab_03),
            R.drawable.selector_tab_mine
        )
        tabLayout.setupTabs(activity.supportFragmentManager)
    }

    private fun addTab(
        position: Int,
        text: String,
        drawRes: Int
    ) {
        // All tabs share the same normal and selected text colours and an icon width and height of
        // 25; only the text, drawable and fragment differ.
        this.addStyledTab(
            position,
            text,
            ContextCompat.getColor(activity, R.color.color_09),
            ContextCompat.getColor(activity, R.color.color_01),
            ContextCompat.getDrawable(activity, drawRes),
            25,
            25,
            getFragmentAt(position)
        )
    }

    private fun addStyledTab(
        position: Int,
        text: String,
        textColor: Int,
        selectedTextColor: Int,
        d: Drawable?,
        iconWidth: Int,
        iconHeight: Int,
        fragment: Fragment?
    ) {
        val context: Context = activity.applicationContext
        val textSize = 10.0f
        val builder: TabItemBuilder =
            TabItemBuilder(context).setText(text).setTextSize(textSize)
                .setNormalColor(textColor)
                .setSelectedColor(selectedTextColor).setIcon(d).setIconWidth(iconWidth)
                .setIconHeight(iconHeight).setPadding(tabPadding)
        tabLayout.addTab(indexToString(position), builder.build(), fragment)
    }

    override fun onBeforeTabClick(position: Int, tabItem: TabItem) {
    }

    /**
     * Returning false lets every click proceed to selection.
     */
    override fun interceptTabClick(position: Int, tabItem: TabItem): Boolean {
        return false
    }

    override fun onTabSelected(position: Int, tabItem: TabItem) {
        startTabAnimation(tabItem.tabIconView)
    }

    override fun onTabReselected(position: Int, tabItem: TabItem) {
    }

    override fun onTabUnselected(position: Int, tabItem: TabItem) {
    }

    private fun initTabAnimation() {
        tabAnimation = AnimationSet(true)
        // Scales the icon from 70% to full size about its own centre, using pivots relative to the
        // view itself.
        val animation =
            ScaleAnimation(0.7f, 1f, 0.7f, 1f, 1, 0.5f, 1, 0.5f)
        animation.duration = 100L
        tabAnimation!!.addAnimation(animation)
    }

    /**
     * The one AnimationSet is reused for each selected icon; a null icon view is skipped.
     */
    private fun startTabAnimation(tabIcon: View?) {
        if (tabIcon == null) {
            return
        }
        tabIcon.startAnimation(tabAnimation)
    }

    companion object {
        private val tabPadding = intArrayOf(0, 2, 0, 4)
    }

}
