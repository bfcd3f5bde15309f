/*
 * Shows the app name and version on the about page, and shows the channel as a message when the
 * logo is long-pressed. bindView must run before initView, because initView writes to the lateinit
 * version view that bindView looks up.
 */
package com.bralavia.union.other

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.miretor.stl.util.AppUtils
import com.bralavia.component.page.BasePageActivity
import com.bralavia.component.page.BizViewModel
import com.bralavia.component.util.AppContext
import com.bralavia.component.util.ChannelUtil
import com.bralavia.union.mine.R

/**
 * Every constructor parameter has a default, so Kotlin also generates the no-argument constructor
 * that the system needs to create the activity.
 */
class AboutActivity(
    private val layoutId: Int = R.layout.activity_about,
    private val module: String = "other"
) : BasePageActivity<BizViewModel>() {

    private lateinit var mTvVersion: TextView

    override fun getLayoutId() = layoutId

    override fun getModuleName() = module

    override fun registerObservers() {}

    override fun bindView(rootView: View) {
        mTvVersion = findViewById(R.id.tv_version)
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        title = "关于我们"

        // Joins the app name and version name with one space, for example "App 1.2.3".
        val version = String.format("%s %s", AppUtils.getAppName(applicationContext), AppUtils.getVersionName(AppContext.getContext()))
        mTvVersion.text = version

        // Long-pressing the logo shows the channel
        findViewById<View>(R.id.iv_logo).setOnLongClickListener {
            getMessageSink().showMessageText(ChannelUtil.channel)
            // Returning false leaves the long click unconsumed, so the view's own long-click
            // handling still runs after the message.
            false
        }
    }
}
