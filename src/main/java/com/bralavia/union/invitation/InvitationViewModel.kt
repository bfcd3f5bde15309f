/*
 * Loads the invitation page through InvitationApi and publishes it to invitationLiveData only when
 * it has a non-empty status map and share info. Finishing, loading and status-view reload all
 * start the same request.
 */
package com.bralavia.union.invitation

import androidx.lifecycle.MutableLiveData
import com.miretor.btl.message.PromptMessage
import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.BizResponse
import com.bralavia.component.page.BizViewModel
import com.bralavia.union.invitation.api.InvitationApi
import com.bralavia.union.invitation.model.InvitationPage

class InvitationViewModel : BizViewModel() {
    val repository = InvitationApi()
    val invitationLiveData = MutableLiveData<InvitationPage>()

    override fun onFinish() {
        loadData()
    }

    override fun loadData() {
        loadInvitations()
    }

    fun onStatusViewReload() {
        loadInvitations()
    }

    private fun loadInvitations() {
        repository.loadInit(object: BizResponseCallback<InvitationPage>(viewState) {
            override fun onBizData(result: InvitationPage?) {
                // Both parts are required because the activity builds its share action and first
                // tab from them. A page that lacks either one, or a null result, shows an error
                // prompt, and nothing is published.
                if (result?.statusMap.isNullOrEmpty() || result?.shareInfo == null) {
                    viewState.showMessage(PromptMessage.BUILDER.error())
                } else {
                    // getLoadingView and shouldShowLoading both follow enabled, so clearing it
                    // after a valid page stops the loading prompt.
                    enabled = false
                    invitationLiveData.value = result
                }
            }

            override fun getLoadingView(): PromptMessage? {
                return if (enabled) PromptMessage.BUILDER.loading() else null
            }

            override fun shouldShowLoading(): Boolean {
                return enabled
            }

            override fun handleError(code: Int, response: BizResponse<InvitationPage>?): Boolean {
                return false
            }
        })
    }
}
