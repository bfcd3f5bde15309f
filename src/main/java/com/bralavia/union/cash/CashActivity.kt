/*
 * Shows the withdrawable balance and links to a cash-out page and a balance-detail list. bindView
 * finds the three widgets, and initView sets the title and attaches one shared debounced listener
 * to both label items. registerObservers writes the balance of each emitted home value into the
 * text view. A withdraw tap stops with a message when the view model's balance is 0. Otherwise it
 * opens the cash/cashout route and reloads the home data when that page returns RESULT_OK.
 */
package com.bralavia.union.cash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.miretor.stl.ui.listener.DebouncedClickListener
import com.miretor.stl.ui.widget.LabelItemView
import com.bralavia.component.page.BasePageActivity
import com.bralavia.component.router.BaseRouteCallback
import com.bralavia.component.router.RouteNavigator
import com.bralavia.component.router.RouterUrls
import com.bralavia.union.base.util.CommonUtils
import com.bralavia.union.mine.R

class CashActivity : BasePageActivity<CashViewModel>() {

  private lateinit var mTvBalance: TextView
  private lateinit var mLivWithdraw: LabelItemView
  private lateinit var mLivBalanceDetail: LabelItemView

  override fun getModuleName(): String {
    return "balance"
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_cash
  }

  override fun bindView(rootView: View) {
    mTvBalance = findViewById(R.id.tv_balance)
    mLivWithdraw = findViewById(R.id.liv_withdraw)
    mLivBalanceDetail = findViewById(R.id.liv_balance_detail)
  }

  override fun initView(rootView: View, savedInstanceState: Bundle?) {
    setTitle("\u53ef\u63d0\u73b0\u4f59\u989d")

    mLivWithdraw.setOnClickListener(clickListener)
    mLivBalanceDetail.setOnClickListener(clickListener)
  }

  override fun registerObservers() {
    super.registerObservers()
    // Null emissions are skipped by the safe call, so the last shown balance stays on screen.
    viewModel?.homeLiveData?.observe(this, Observer { home ->
      home?.run {
        mTvBalance.text = CommonUtils.formatAmount(balance)
      }
    })
  }

  private val clickListener = object : DebouncedClickListener() {
    override fun onDebouncedClick(view: View) {
      if (view == mLivWithdraw) {
        // If viewModel is null, this comparison is false, so the route still opens.
        if (viewModel?.balance == 0L) {
          viewState.showText("\u6ca1\u6709\u53ef\u63d0\u73b0\u7684\u4f59\u989d")
          return
        }
        // CashOutViewModel posts RESULT_OK only after a successful withdrawal, so this callback
        // refreshes the balance only when money was actually requested.
        RouteNavigator.open(hostActivity(), RouterUrls.toUrl("cash/cashout"), object : BaseRouteCallback<CashActivity>() {
          override fun onResult(requestActivity: CashActivity, requestCode: Int, resultCode: Int, data: Intent?) {
            if (resultCode == Activity.RESULT_OK) {
              viewModel?.loadHome()
            }
          }
        })

      } else if (view == mLivBalanceDetail) {
        // Balance detail opens by explicit class rather than through the router, and it expects no
        // result.
        startActivity(Intent(hostActivity(), CashRecodeActivity::class.java))
      }
    }
  }
}
