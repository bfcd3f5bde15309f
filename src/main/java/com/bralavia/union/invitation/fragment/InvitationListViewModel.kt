/*
 * Fetches pages of InvitationRecord through InvitationApi.loadRecords and publishes each result on
 * listLiveData. Both loadData and onFinish request page 1. It keeps no page counter or filters, so
 * a caller asks for later pages by passing the number to loadPage.
 */
package com.bralavia.union.invitation.fragment

import androidx.lifecycle.MutableLiveData
import com.miretor.btl.message.PromptMessage
import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.BizResponse
import com.bralavia.component.page.BizViewModel
import com.bralavia.component.page.PagedList
import com.bralavia.union.invitation.api.InvitationApi
import com.bralavia.union.invitation.model.InvitationRecord

class InvitationListViewModel : BizViewModel() {

    private val repository = InvitationApi()

    var listLiveData = MutableLiveData<PagedList<InvitationRecord>>()

    override fun loadData() {
        loadPage(1)
    }

    override fun onFinish() {
        loadPage(1)
    }

    /**
     * Each call builds a new callback, so the enabled flag it clears is per request.
     */
    fun loadPage(page: Int) {
        repository.loadRecords(page, object : BizResponseCallback<PagedList<InvitationRecord>>(viewState) {

            override fun onBizData(data: PagedList<InvitationRecord>?) {
                // After data arrives the callback reports no loading view and no loading state.
                enabled = false
                listLiveData.value = data
            }

            override fun getLoadingView(): PromptMessage? {
                return if (enabled) PromptMessage.BUILDER.loading() else null
            }

            override fun shouldShowLoading(): Boolean = enabled

            // Returns false for every error code and response.
            override fun handleError(code: Int, response: BizResponse<PagedList<InvitationRecord>>?): Boolean = false
        })
    }

}
