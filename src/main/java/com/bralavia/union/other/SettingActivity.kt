/*
 * Builds the settings page with clear-cache, about-us and logout items, all handled by one
 * debounced click listener. The cache size shown on the page comes from SettingViewModel through
 * two LiveData fields. Clearing the cache is delegated to the view model. Logging out goes through
 * a confirmation dialog whose positive button calls UserHelper.
 */
package com.bralavia.union.other

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.miretor.btl.page.Dismissible
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.ui.widget.LabelItemView
import com.miretor.stl.ui.widget.ShapeButton
import com.bralavia.component.page.BasePageActivity
import com.bralavia.component.page.dialog.CommonDialog
import com.bralavia.component.page.dialog.DialogHelper
import com.bralavia.union.base.user.UserHelper
import com.bralavia.union.mine.R

/**
 * With every parameter defaulted, Kotlin generates the no-argument constructor that the system
 * uses to create the activity.
 */
class SettingActivity(
    private val layoutId: Int = R.layout.activity_setting,
    private val module: String = "other"
) : BasePageActivity<SettingViewModel>() {

    private lateinit var mCacheItem: LabelItemView
    private lateinit var mBtnLogout: ShapeButton
    private lateinit var mAboutUs: LabelItemView

    /**
     * A single listener picks its action by comparing the clicked view's identity with the three
     * bound fields, so those fields must be assigned in bindView before any click arrives.
     */
    private val clickListener = object : DebouncedClickListener() {
        override fun onDebouncedClick(view: View) {
            when (view) {
                mCacheItem -> {
                    viewModel?.clearCache()
                }
                mBtnLogout -> {
                    // Nothing happens on the logout click itself; the logout only runs when
                    // LogoutConfirmListener's positive button is pressed.
                    DialogHelper.showContentDialog(
                        hostActivity(),
                        "确定退出登录？",
                        CommonDialog.NegativeButton(),
                        LogoutConfirmListener()
                    )
                }
                mAboutUs -> {
                    startActivity(Intent(hostActivity(), AboutActivity::class.java))
                }
            }
        }
    }

    override fun getLayoutId() = layoutId

    override fun getModuleName() = module

    override fun bindView(rootView: View) {
        mCacheItem = findViewById(R.id.item_clear_cache)
        mBtnLogout = findViewById(R.id.btn_logout)
        mAboutUs = findViewById(R.id.item_about_us)
    }

    override fun initView(rootView: View, savedInstanceState: Bundle?) {
        title = "设置"
        mCacheItem.setOnClickListener(clickListener)
        mBtnLogout.setOnClickListener(clickListener)
        mAboutUs.setOnClickListener(clickListener)

        // Visibility is decided once, here in initView, from the login state at that moment.
        mBtnLogout.visibility = if (UserHelper.getInstance().isLoggedIn) View.VISIBLE else View.GONE
    }

    /**
     * The base observers are registered first, then the two cache observers, which are tied to
     * this activity's lifecycle.
     */
    override fun registerObservers() {
        super.registerObservers()
        viewModel?.cacheSizeText?.observe(this, object : Observer<String> {
            override fun onChanged(string: String?) {
                mCacheItem.setRightText(string)
            }
        })
        viewModel?.cacheCleared?.observe(this, object : Observer<Boolean> {
            override fun onChanged(b: Boolean?) {
                // A null or false value leaves the displayed size unchanged; only true resets it.
                if (b == true) {
                    mCacheItem.setRightText("0.00M")
                }
            }
        })
    }

    /**
     * Logs the user out first, then returns whatever the base PositiveButton returns.
     */
    private class LogoutConfirmListener : CommonDialog.PositiveButton() {
        override fun onClick(dialog: Dismissible): Boolean {
            UserHelper.getInstance().logout()
            return super.onClick(dialog)
        }
    }
}
