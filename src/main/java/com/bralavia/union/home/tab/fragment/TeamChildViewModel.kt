/*
 * Loads one team list through HomeTabRepository and publishes it in teamData; the list is chosen
 * by the "type" entry of the params bundle. The all_tab refresh cache is keyed by that type and
 * gates reloads from showLoading, while loadData always reloads. A result turns enabled off and
 * stamps the refresh time, so later loads skip the loading prompt.
 */
package com.bralavia.union.home.tab.fragment

import androidx.lifecycle.MutableLiveData
import com.miretor.btl.message.PromptMessage
import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.BizResponse
import com.bralavia.component.page.BizViewModel
import com.bralavia.union.base.RefreshCache
import com.bralavia.union.home.tab.data.HomeTabRepository
import com.bralavia.union.home.tab.data.model.TeamResult

class TeamChildViewModel : BizViewModel() {

    private val teamRepository = HomeTabRepository()
    /**
     * Set in init; reading it before init throws.
     */
    private lateinit var mRefreshCache: RefreshCache

    var teamData = MutableLiveData<TeamResult>()

    fun getType(): String {
        // A missing type becomes the empty string, which then also serves as the cache key.
        return getParamsBundle().getString("type") ?: ""
    }

    override fun loadData() {
        loadTeam()
    }

    override fun init() {
        super.init()
        mRefreshCache = RefreshCache.all_tab
    }

    override fun showLoading() {
        super.showLoading()

        if (mRefreshCache.needRefresh(getType())) {
            loadTeam()
        }

    }

    fun loadTeam() {
        teamRepository.loadTeam(getType(), object : BizResponseCallback<TeamResult>(viewState) {

            override fun shouldShowLoading(): Boolean {
                return enabled
            }

            override fun getLoadingView(): PromptMessage? {
                return if (enabled) {
                    PromptMessage.loading()
                } else {
                    null
                }
            }

            override fun handleError(code: Int, response: BizResponse<TeamResult>?): Boolean {
                return false
            }

            override fun onBizData(result: TeamResult?) {
                // A null result is published as is and still updates the refresh time.
                teamData.value = result
                enabled = false
                mRefreshCache.updateRefreshTime(getType())
            }
        })
    }
}
