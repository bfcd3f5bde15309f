/*
 * Fetches pages of cash records for CashRecodeActivity and publishes each page, as received, into
 * pagedItems. loadData, onFinish and onRefresh ask for page 1, and the screen's load-more path
 * calls loadPage with later numbers. Each call builds a fresh callback whose loading prompt is
 * tied to the enabled flag.
 */
package com.bralavia.union.cash

import androidx.lifecycle.MutableLiveData
import com.miretor.btl.message.PromptMessage
import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.BizResponse
import com.bralavia.component.page.BizViewModel
import com.bralavia.component.page.PagedList
import com.bralavia.union.cash.data.CashApi
import com.bralavia.union.cash.data.model.CashRecodeItem

class CashRecodeViewModel : BizViewModel() {
    private val repository = CashApi()
   var pagedItems = MutableLiveData<PagedList<CashRecodeItem>>()

    override fun loadData() {
        loadPage(1)
    }

    override fun onFinish() {
        loadPage(1)
    }

    fun onRefresh() {
        loadPage(1)
    }


    fun loadPage(pageNo: Int) {
        repository.fetchList(pageNo, object : BizResponseCallback<PagedList<CashRecodeItem>>(viewState) {
            override fun onBizData(data: PagedList<CashRecodeItem>?) {
                onPageLoaded(data)
            }

            override fun getLoadingView(): PromptMessage? {
                // The prompt and shouldShowLoading both follow enabled, so they agree on whether a
                // loading state appears.
                return if (enabled) PromptMessage.BUILDER.loading() else null
            }

            private fun onPageLoaded(data: PagedList<CashRecodeItem>?) {
                pagedItems.value = data
                // Cleared once a page arrives, so later checks of the flag report no loading
                // prompt.
                enabled = false
            }

            override fun shouldShowLoading(): Boolean {
                return enabled
            }

            override fun handleError(code: Int, bizResponse: BizResponse<PagedList<CashRecodeItem>>?): Boolean {
                return false
            }
        })
    }
}
