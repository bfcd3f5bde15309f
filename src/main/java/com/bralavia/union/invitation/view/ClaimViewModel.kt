/*
 * Submits a name claim for an invitation record through InvitationApi. On success it shows the
 * text 认领成功 and sets claimResult to true, which ClaimDialog observes so it can refresh the list
 * and close. No loading indicator is shown while the request runs.
 */
package com.bralavia.union.invitation.view

import androidx.lifecycle.MutableLiveData
import com.miretor.btl.message.PromptMessage
import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.BizResponse
import com.bralavia.component.page.BizViewModel
import com.bralavia.union.invitation.api.InvitationApi

class ClaimViewModel : BizViewModel() {
    private val repository: InvitationApi = InvitationApi()
    var claimResult: MutableLiveData<Boolean> = MutableLiveData()
    fun onStart() {

    }


    override fun loadData() {}
    fun claim(id: String, realname: String) {
        repository.submitClaim(id, realname,
            object : BizResponseCallback<String>(viewState) {
                override fun shouldShowLoading(): Boolean {
                    return false
                }

                override fun onBizData(s: String?) {
                    viewState.showText("认领成功")
                    // Only true is ever emitted, so observers react to the emission itself rather
                    // than to its value.
                    claimResult.value = true

                }

                override fun handleError(code: Int, response: BizResponse<String>?): Boolean {
                    return false
                }

                override fun getLoadingView(): PromptMessage? {
                    return PromptMessage.BUILDER.error()
                }
            })
    }
}
