/*
 * Loads the cash-out starting data and submits withdrawals through CashApi, reporting progress and
 * messages through viewState. loadData, onFinish and onRefresh each call loadCashOutInit. That
 * method shows a loading prompt and, when the balance is not zero, stores the result in
 * cashOutInit and publishes it on initLiveData for CashOutActivity. submitWithdraw checks amount,
 * account and name in that order and stops with a message at the first empty one. It then sends
 * the amount in thousandths and, on success, shows a message and posts RESULT_OK.
 */
package com.bralavia.union.cash

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.miretor.btl.message.PromptMessage
import com.miretor.stl.util.StringUtils
import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.BizResponse
import com.bralavia.component.page.BizViewModel
import com.bralavia.union.cash.data.CashApi
import com.bralavia.union.cash.data.model.CashOutInit

class CashOutViewModel : BizViewModel() {

  var cashOutInit: CashOutInit? = null

  private val repository = CashApi()

  var initLiveData = MutableLiveData<CashOutInit>()

  override fun loadData() {
    loadCashOutInit()
  }

  override fun onFinish() {
    loadCashOutInit()
  }

  fun onRefresh() {
    loadCashOutInit()
  }

  private fun loadCashOutInit() {
    repository.fetchCashOutInit(object : BizResponseCallback<CashOutInit>(viewState) {
      override fun getLoadingView() = PromptMessage.BUILDER.loading()
      override fun shouldShowLoading() = true

      override fun onBizData(data: CashOutInit?) {
        // A null result or zero balance calls viewState.start() and sets neither cashOutInit nor
        // initLiveData, so the form stays unfilled.
        if (data == null || data.balance == 0L) {
          viewState.start()
          return
        }
        cashOutInit = data
        initLiveData.value = cashOutInit
      }

      override fun handleError(code: Int, response: BizResponse<CashOutInit>?): Boolean {
        return false
      }
    })
  }

  fun submitWithdraw(amount: String, alipayAccount: String, alipayName: String) {
    if (StringUtils.isEmpty(amount)) {
      viewState.showText("\u8bf7\u8f93\u5165\u63d0\u73b0\u91d1\u989d")
      return
    }

    if (StringUtils.isEmpty(alipayAccount)) {
      viewState.showText("\u8bf7\u8f93\u5165\u652f\u4ed8\u5b9d\u8d26\u53f7")
      return
    }

    if (StringUtils.isEmpty(alipayName)) {
      viewState.showText("\u8bf7\u8f93\u5165\u652f\u4ed8\u5b9d\u5bf9\u5e94\u7684\u59d3\u540d")
      return
    }

    // The parsed value is not checked against the balance here; the only limit is the clamp in
    // CashOutActivity's text watcher.
    val amountValue = StringUtils.parseDouble(amount)

    // The amount is sent in thousandths, rounded: "12.5" becomes 12500, "2.01" 2010.
    repository.submitCashOut(Math.round(amountValue * 1000), alipayAccount, alipayName, object : BizResponseCallback<String>(viewState) {
      override fun getLoadingView() = PromptMessage.BUILDER.error()
      override fun shouldShowLoading() = false

      override fun onBizData(data: String?) {
        viewState.showText("\u63d0\u73b0\u6210\u529f\uff0c\u8bf7\u6ce8\u610f\u67e5\u6536\uff01")
        // This result code reaches CashActivity's route callback, which reloads the home data on
        // RESULT_OK.
        viewState.postResultCode(Activity.RESULT_OK)
      }

      override fun handleError(code: Int, response: BizResponse<String>?): Boolean {
        return false
      }
    })
  }
}
