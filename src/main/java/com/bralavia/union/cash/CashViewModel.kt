/*
 * Loads the cash home data and keeps its balance. loadData, onFinish and onRefresh all call
 * loadHome. Its callback posts every result to homeLiveData and copies a non-null balance into the
 * balance field.
 */
package com.bralavia.union.cash

import androidx.lifecycle.MutableLiveData
import com.miretor.btl.message.PromptMessage
import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.BizResponse
import com.bralavia.component.page.BizViewModel
import com.bralavia.union.cash.data.CashApi
import com.bralavia.union.cash.data.model.CashHome

class CashViewModel : BizViewModel() {
    private val repository = CashApi()
    var homeLiveData = MutableLiveData<CashHome>()
    /**
     * Starts at 0 and changes only when a response has a balance, so a null response or a null
     * balance keeps the last known value.
     */
    var balance: Long = 0

    override fun loadData() {
        loadHome()
    }

    override fun onFinish() {
        loadHome()
    }

    fun onRefresh() {
        loadHome()
    }

    fun loadHome() {
        repository.fetchHome(object : BizResponseCallback<CashHome>(viewState) {
            override fun onBizData(data: CashHome?) {
                onHomeLoaded(data)
            }

            // Loading is requested through shouldShowLoading, but no prompt message is supplied
            // for it.
            override fun getLoadingView(): PromptMessage? {
                return null
            }

            override fun shouldShowLoading(): Boolean {
                return true
            }

            override fun handleError(code: Int, bizResponse: BizResponse<CashHome>?): Boolean {
                return false
            }

            private fun onHomeLoaded(data: CashHome?) {
                homeLiveData.value = data
                data?.balance?.let { balance = it }
            }
        })
    }
}
