/*
 * Shows an invitation screen with two tabs and a share button, driven by the page that
 * InvitationViewModel publishes. Each time invitationLiveData emits, the observer points the
 * button at that page's share info and builds a pager whose first tab receives the page's status
 * list. An action event matching EVENT_REFRESH_INVITATION_LIST switches to the second tab and
 * posts a generic list-refresh action.
 */
package com.bralavia.union.invitation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import com.miretor.stl.eventbus.EventBusManager
import com.miretor.stl.eventbus.event.ActionEvent
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.ui.widget.CustomViewPager
import com.miretor.stl.ui.widget.ShapeButton
import com.miretor.stl.ui.widget.SlidingTabLayout
import com.miretor.stl.util.StringUtils
import com.bralavia.component.page.BasePageActivity
import com.bralavia.component.page.share.ShareManager
import com.bralavia.component.umeng.share.model.ShareContent
import com.bralavia.union.home.R
import com.bralavia.union.invitation.fragment.ClaimListFragment
import com.bralavia.union.invitation.fragment.InvitationListFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class InvitationActivity : BasePageActivity<InvitationViewModel>() {
    private lateinit var mTabLayout: SlidingTabLayout
    private lateinit var mViewPager: CustomViewPager
    private lateinit var mBtnInvitation: ShapeButton

    override fun getLayoutId(): Int = R.layout.activity_invitation

    /**
     * The lateinit view fields are bound here, and the observer and event handler depend on that;
     * touching them before this runs would throw.
     */
    override fun bindView(rootView: View) {
        mTabLayout = findViewById(R.id.tablayout)
        mViewPager = findViewById(R.id.view_pager)
        mBtnInvitation = findViewById(R.id.btn_invitation)
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        title = "邀请客户到店"
    }

    override fun registerObservers() {
        viewModel?.apply {
            // Each emission rebinds the click listener and replaces the pager adapter, so the
            // screen follows the latest page. A null emission changes nothing.
            invitationLiveData.observe(this@InvitationActivity, Observer { it ->
                it ?: return@Observer
                mBtnInvitation.setOnClickListener(object : DebouncedClickListener() {
                    override fun onDebouncedClick(v: View?) {
                        // The listener captures this emission's page, so a click shares that
                        // page's info and does nothing if its shareInfo is null. The share image
                        // serves as both the media and the thumbnail.
                        it.shareInfo?.let { shareInfo ->
                            val shareContent = ShareContent.newBuilder()
                                .withTitle(shareInfo.shareTitle)
                                .withText(shareInfo.shareContent)
                                .withUrl(shareInfo.shareLink)
                                .withMediaUrl(shareInfo.shareImg)
                                .withThumbUrl(shareInfo.shareImg)
                                .build()
                            ShareManager.share(this@InvitationActivity, shareContent, ShareManager.getGlobalListener())
                        }
                    }
                })
                val tabs = listOf("可认领的", "我邀请的")
                // Only the first tab receives the status map; see getItem.
                val pagerAdapter = TabPagerAdapter(supportFragmentManager, tabs, it.statusMap)
                mViewPager.adapter = pagerAdapter
                mTabLayout.setupWithViewPager(mViewPager)
                mViewPager.setCurrentItem(0, false)
                // With the limit equal to the tab count (2), both pages stay alive while the user
                // switches tabs.
                mViewPager.offscreenPageLimit = tabs.size
            })
        }
    }

    override fun getModuleName(): String = "invitation"

    class TabPagerAdapter(fm: FragmentManager,
                          private val tabs: List<String>,
                          private val fragmentData: ArrayList<HashMap<String, String>>?)
            : FragmentPagerAdapter(fm) {
        /**
         * Every position other than 0 gets an invitation list. Because getCount returns tabs.size,
         * positions stay inside tabs, so getPageTitle's index is always valid.
         */
        override fun getItem(position: Int): Fragment {
            return if (position == 0) {
                ClaimListFragment.newInstance(fragmentData)
            } else {
                InvitationListFragment.newInstance()
            }
        }

        override fun getCount(): Int {
            return tabs.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabs[position]
        }
    }

    companion object {
        const val EVENT_REFRESH_INVITATION_LIST = "event_refresh_invitation_list"
    }

    /**
     * Delivery on the main thread lets the handler change the selected tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshInvitaionListEvent(event: ActionEvent) {
        if (StringUtils.contains(EVENT_REFRESH_INVITATION_LIST, event.action)) {
            // Index 1 is the second tab. The handler then rebroadcasts the action as
            // event_refresh_list for any subscriber to that action.
            mTabLayout.currentTab = 1
            EventBusManager.postAction("event_refresh_list")
        }
    }
}
