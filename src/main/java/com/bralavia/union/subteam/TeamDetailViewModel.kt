/*
 * Loads a team member's detail for the ids passed in the page params and publishes it through
 * LiveData to TeamDetailActivity. It also sends a superior change for that member and then
 * refreshes. After a change it broadcasts a "superior" action so that screens subscribed to it
 * reload.
 */
package com.bralavia.union.subteam

import androidx.lifecycle.MutableLiveData
import com.miretor.btl.message.PromptMessage
import com.miretor.stl.eventbus.EventBusManager
import com.miretor.stl.util.StringUtils
import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.BizResponse
import com.bralavia.component.page.BizViewModel
import com.bralavia.union.subteam.data.TeamApi
import com.bralavia.union.subteam.data.model.TeamDetail

class TeamDetailViewModel : BizViewModel() {

    private val repository = TeamApi()

    /**
     * Set only on a non-null response, so observers never receive null from this class.
     */
    var detailLiveData = MutableLiveData<TeamDetail>()

    var teamUserInfo: TeamDetail.TeamUserInfo? = null

    /**
     * A missing param becomes an empty string, and that empty string is still sent in the request.
     */
    private fun getUserId(): String {
        return getParamsBundle().getString("userId") ?: ""
    }

    private fun getSuperiorId(): String {
        return getParamsBundle().getString("superiorId") ?: ""
    }

    override fun onFinish() {
        loadData()
    }

    override fun loadData() {
        loadDetail(true)
    }

    fun reload() {
        loadDetail(true)
    }

    fun loadDetail(showLoading: Boolean) {
        repository.fetchTeamDetail(getUserId(), getSuperiorId(), object :
            BizResponseCallback<TeamDetail>(viewState) {

            // A null body resets the view state through start() and leaves the last published
            // detail in place.
            override fun onBizData(detail: TeamDetail?) {
                if (detail == null) {
                    viewState.start()
                    return
                }
                teamUserInfo = detail.teamUserInfo
                detailLiveData.value = detail

            }

            override fun getLoadingView(): PromptMessage? {
                if (showLoading) {
                    return PromptMessage.BUILDER.loading()
                }
                return null
            }

            override fun handleError(code: Int, response: BizResponse<TeamDetail>?): Boolean {
                return false
            }

            override fun shouldShowLoading(): Boolean {
                return true
            }
        })
    }

    /**
     * An empty or null id only shows "上级id为空" (superior id is empty). On success it shows "上级已调整"
     * (superior adjusted), refetches without the loading view and posts the "superior" action.
     */
    fun changeSuperior(superiorId: String?) {
        if (StringUtils.isEmpty(superiorId)) {
            viewState.showText("上级id为空")
            return
        }
        repository.changeSuperior(getUserId(), superiorId!!, object :
            BizResponseCallback<String>(viewState) {
            override fun onBizData(t: String?) {
                viewState.showText("上级已调整")
                loadDetail(false)
                EventBusManager.postAction("superior")
            }

            override fun getLoadingView(): PromptMessage? {
                return PromptMessage.BUILDER.error()
            }

            override fun handleError(code: Int, response: BizResponse<String>?): Boolean {
                return false
            }

            override fun shouldShowLoading(): Boolean {
                return false
            }
        })

    }
}
