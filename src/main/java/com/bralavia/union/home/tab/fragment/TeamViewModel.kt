/*
 * Backs the team page: it offers two fixed tabs and loads the PARTNER team through indexData into
 * teamData. loadData always reloads, while showLoading reloads only when the current user's
 * positionType is SCHOOL_M. A result turns enabled off, so later loads run without a loading
 * prompt.
 */
package com.bralavia.union.home.tab.fragment

import androidx.annotation.Keep
import androidx.lifecycle.MutableLiveData
import com.miretor.btl.message.PromptMessage
import com.miretor.stl.util.StringUtils
import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.BizResponse
import com.bralavia.union.base.user.UserHelper
import com.bralavia.union.home.tab.base.BaseIndexViewModel
import com.bralavia.union.home.tab.data.model.TeamResult

class TeamViewModel : BaseIndexViewModel() {

    var teamData = MutableLiveData<TeamResult>()

    /**
     * Returns a new list on each call, with the SCHOOL_M tab first and then PARTNER.
     */
    fun getTabItems(): List<TabItem> {
        return ArrayList<TabItem>().apply {
            add(TabItem(title = "校园经理", type = "SCHOOL_M"))
            add(TabItem(title = "合伙人", type = "PARTNER"))
        }
    }

    override fun init() {
        super.init()

    }

    override fun loadData() {
        loadPartnerTeam()
    }

    override fun showLoading() {
        super.showLoading()

        //只有校园经理才需要加载合伙人的团队
        val userInfo = UserHelper.getInstance().userInfo
        // Any other positionType skips the load here, though loadData still loads the partner
        // team.
        if (StringUtils.isEqual("SCHOOL_M", userInfo.positionType)) {
            loadPartnerTeam()
        }
    }

    fun loadPartnerTeam() {
        indexData.loadTeam("PARTNER", object : BizResponseCallback<TeamResult>(viewState) {
            override fun getLoadingView(): PromptMessage? {
                return if (enabled) {
                    PromptMessage.BUILDER.loading()
                } else {
                    null
                }
            }

            override fun shouldShowLoading(): Boolean {
                return enabled
            }

            override fun handleError(code: Int, response: BizResponse<TeamResult>?): Boolean {
                return false
            }

            override fun onBizData(result: TeamResult?) {
                // A null result is still posted to teamData.
                teamData.value = result
                enabled = false
            }
        })
    }

    @Keep
    data class TabItem(
            var title: String? = null,
            var type: String? = null
    )
}
