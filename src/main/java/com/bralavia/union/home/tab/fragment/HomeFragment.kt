/*
 * Shows the home tab header: the current user's avatar, name, position and spreadId, plus a
 * message-count bubble fed by HomeViewModel. Four header views open fixed routes when tapped.
 * bindView stores the views in lateinit fields. initView reads those fields to load the user info
 * and to attach one shared HomeClickListener. registerObservers pushes messageCount updates into
 * the bubble, so bindView must have run before either of them touches a view.
 */
package com.bralavia.union.home.tab.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.ui.widget.MessageBubbleView
import com.bralavia.component.router.RouteNavigator
import com.bralavia.union.base.user.UserHelper
import com.bralavia.union.home.R
import com.bralavia.union.home.tab.base.TemplateListFragment

// 首页
class HomeFragment : TemplateListFragment<HomeViewModel>() {

    /**
     * Assigned only in bindView; reading any of these lateinit fields earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mMbHomeHeaderMsg: MessageBubbleView

    private lateinit var mIvSetting: ImageView
    private lateinit var mIvUserIcon: ImageView
    private lateinit var mTvUserName: TextView
    private lateinit var mTvUserPosition: TextView
    private lateinit var mTvUserSpreadId: TextView
    private lateinit var mViewUserInfo: View
    private lateinit var mIvSpreadQr: ImageView

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        super.initView(rootView, savedInstanceState)
        hideTitleBar()
        // User info is read once here, so later changes in UserHelper do not show until initView
        // runs again.
        loadUserInfo()

        mIvSetting.setOnClickListener(clickListener)
        mMbHomeHeaderMsg.setOnClickListener(clickListener)
        mViewUserInfo.setOnClickListener(clickListener)
        mIvSpreadQr.setOnClickListener(clickListener)
    }

    override fun bindView(rootView: View) {
        super.bindView(rootView)
        mMbHomeHeaderMsg = findViewById(R.id.mb_home_header_msg)

        mIvSetting = findViewById(R.id.iv_setting)
        mIvUserIcon = findViewById(R.id.iv_user_icon)
        mTvUserName = findViewById(R.id.tv_user_name)
        mTvUserPosition = findViewById(R.id.tv_user_position)
        mTvUserSpreadId = findViewById(R.id.tv_user_spreadid)
        mViewUserInfo = findViewById(R.id.view_user_info)
        mIvSpreadQr = findViewById(R.id.spread_qr)
    }

    /**
     * Built during construction, so it already exists when initView attaches it; one instance
     * serves all four views.
     */
    private val clickListener = HomeClickListener()

    private fun loadUserInfo() {
        UserHelper.getInstance().loadAvatar(mIvUserIcon)
        val userInfo = UserHelper.getInstance().userInfo
        mTvUserName.text = userInfo.realname
        mTvUserPosition.text = userInfo.position

        // If spreadId is null, %s writes the text null after the label.
        val spreadId = String.format("创盟号：%s", userInfo.spreadId)
        mTvUserSpreadId.text = spreadId
    }


    override fun registerObservers() {
        super.registerObservers()
        // Null counts are skipped and the last number stays shown; with no viewModel or
        // messageCount, no observer is added.
        viewModel?.messageCount?.observe(this, Observer {
            it?.let {
                mMbHomeHeaderMsg.setNumber(it)
            }
        })

    }

    override fun getStatusBarColor(): Int {
        return R.color.color_07
    }

    override fun isStatusBarLight(): Boolean {
        return false
    }

    private inner class HomeClickListener : DebouncedClickListener() {
        override fun onDebouncedClick(v: View) {
            // Matching is by identity against the bound fields; any other view does nothing.
            if (v === mIvSetting) {
                RouteNavigator.open("other/setting")
            } else if (v === mMbHomeHeaderMsg) {
                RouteNavigator.open("message/list")
            } else if (v === mViewUserInfo) {
                RouteNavigator.open("mine/material")
            } else if (v === mIvSpreadQr) {
                RouteNavigator.open("spread/spreadid")
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
