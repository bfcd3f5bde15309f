/*
 * Shows customer lists in a tab strip over a pager, with one AchieveCustomerFragment per tab item
 * from the view model. bindView fills the lateinit views and initView uses them, so bindView must
 * run first. initView then wires the adapter to the tabs and opens the page chosen by the launch
 * index.
 */
package com.bralavia.union.customer

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.miretor.stl.ui.widget.CustomViewPager
import com.miretor.stl.ui.widget.SlidingTabLayout
import com.bralavia.component.page.BasePageActivity
import com.bralavia.union.customer.fragment.AchieveCustomerFragment
import com.bralavia.union.mine.R

class AchieveCustomerActivity : BasePageActivity<AchieveCustomerViewModel>() {

    override fun getModuleName(): String
        = "customer"

    override fun getLayoutId(): Int
        = R.layout.activity_achieve_customer

    private lateinit var mTabLayout: SlidingTabLayout

    private lateinit var mViewPager: CustomViewPager

    override fun bindView(rootView: View) {
        mTabLayout = findViewById(R.id.tab_layout)
        mViewPager = findViewById(R.id.view_pager)
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        setTitle("我邀请的客户明细")
        val fm = supportFragmentManager
        // Tab order fixes the page positions: position 0 gets the first item's type and position 1
        // gets the second's.
        val tabItems = viewModel!!.getTabItems()
        val adapter = CustomerPagerAdapter(fm, tabItems)
        mViewPager.adapter = adapter
        mTabLayout.setupWithViewPager(mViewPager)

        val index = viewModel!!.currentIndex
        // false switches to the start page without a scroll animation.
        mViewPager.setCurrentItem(index, false)
        // With two tabs the limit is 2, so both fragments stay alive rather than being rebuilt
        // when the user swipes between them.
        mViewPager.offscreenPageLimit = viewModel!!.getTabItems().size
    }

    fun onPageReady() {
    }

    class CustomerPagerAdapter(manager: FragmentManager, private val tabs: List<AchieveCustomerViewModel.TabItem>) : FragmentPagerAdapter(manager) {

        override fun getItem(position: Int): Fragment {
            return AchieveCustomerFragment.newInstance(tabs[position].type)
        }

        override fun getCount(): Int {
            return tabs.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabs[position].title
        }
    }
}
