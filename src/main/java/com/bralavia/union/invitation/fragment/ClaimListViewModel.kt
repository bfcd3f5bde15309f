/*
 * Holds the claim query state (page, date, status) and fetches pages through
 * InvitationApi.loadClaimList, publishing them on listLiveData. onFinish loads the status list
 * from the params bundle, publishes it on statusLiveData and picks its first key before loading.
 * The fragment then changes page, date, status and statusIndex directly and calls loadClaims.
 */
package com.bralavia.union.invitation.fragment

import androidx.lifecycle.MutableLiveData
import com.miretor.btl.message.PromptMessage
import com.miretor.stl.util.TimeUtils
import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.BizResponse
import com.bralavia.component.page.BizViewModel
import com.bralavia.component.page.PagedList
import com.bralavia.union.invitation.api.InvitationApi
import com.bralavia.union.invitation.model.InvitationRecord
import java.util.Date

class ClaimListViewModel : BizViewModel() {

    private val repository = InvitationApi()

    var listLiveData = MutableLiveData<PagedList<InvitationRecord>>()

    var statusLiveData = MutableLiveData<ArrayList<HashMap<String, String>>>()

    var page = 1

    /**
     * Replaced wholesale in onFinish by the list passed to the fragment.
     */
    var statusMap: ArrayList<HashMap<String, String>>? = arrayListOf()

    /**
     * Position of the active entry in statusMap, compared by the fragment to skip reselection.
     */
    var statusIndex = 0

    /**
     * Defaults to today in the format the fragment parses and writes back.
     */
    var date: String = TimeUtils.formatDate(Date(), TimeUtils.DateFormats.DATE_DATE_FORMAT)

    /**
     * Stays empty until onFinish selects the first status key.
     */
    var status = ""

    override fun loadData() {
        loadClaims()
    }

    override fun onFinish() {
        // The status list arrives through the bundle that ClaimListFragment.newInstance filled.
        statusMap = getParamsBundle().getSerializable("statusMap") as ArrayList<HashMap<String, String>>
        statusMap?.let {
            if (it.isNotEmpty()) {
                statusLiveData.value = statusMap
                // the first status is selected initially
                status = it[0]["key"]!!
                // The first load waits until a status exists; an empty list leaves status empty
                // and loads nothing here.
                loadClaims()
            }
        }
    }

    fun loadClaims() {
        repository.loadClaimList(page, date, status, object : BizResponseCallback<PagedList<InvitationRecord>>(viewState) {
            override fun onBizData(data: PagedList<InvitationRecord>?) {
                // Once data arrives, clearing enabled makes this callback's getLoadingView return
                // null and shouldShowLoading return false.
                enabled = false
                listLiveData.value = data
            }

            override fun getLoadingView(): PromptMessage? {
                return if (enabled) PromptMessage.BUILDER.loading() else null
            }

            override fun shouldShowLoading(): Boolean = enabled

            override fun handleError(code: Int, response: BizResponse<PagedList<InvitationRecord>>?): Boolean = false
        })
    }

}
