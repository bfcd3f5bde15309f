/*
 * Fetches the superiors available for a user and publishes them through superiorResult for
 * SuperiorActivity. userId and superiorId come from the page's params bundle, and each becomes an
 * empty string when absent. onFinish, loadData and reload all call loadSuperiors, which shows a
 * loading prompt and leaves errors to the callback's default handling.
 */
package com.bralavia.union.subteam

import androidx.lifecycle.MutableLiveData
import com.miretor.btl.message.PromptMessage
import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.BizResponse
import com.bralavia.component.page.BizViewModel
import com.bralavia.union.subteam.data.TeamApi
import com.bralavia.union.subteam.data.model.SuperiorResult

class SuperiorViewModel : BizViewModel() {
    private val subteamApi = TeamApi()
    var superiorResult: MutableLiveData<SuperiorResult> = MutableLiveData()

    private val userId: String
        get() = getParamsBundle().getString("userId") ?: ""

    private val superiorId: String
        get() = getParamsBundle().getString("superiorId") ?: ""

    override fun onFinish() {
        loadData()
    }

    override fun loadData() {
        loadSuperiors()
    }

    fun reload() {
        loadSuperiors()
    }

    private fun loadSuperiors() {
        subteamApi.fetchSuperiorList(userId, superiorId, object :
            BizResponseCallback<SuperiorResult>(viewState) {
            override fun onBizData(data: SuperiorResult?) {
                // A null response is posted as it is, and the activity treats it like an empty
                // list.
                superiorResult.value = data
            }

            override fun handleError(code: Int, response: BizResponse<SuperiorResult>?): Boolean {
                return false
            }

            override fun getLoadingView(): PromptMessage? {
                return PromptMessage.BUILDER.loading()
            }

            override fun shouldShowLoading(): Boolean {
                return true
            }
        })
    }
}
