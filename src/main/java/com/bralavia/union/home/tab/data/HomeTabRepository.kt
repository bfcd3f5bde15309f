/*
 * A thin request layer over the inherited ApiClient.get: each method builds its query map with
 * MapUtil and hands the response to the caller's BizResponseCallback. loadPage takes a full url
 * from the caller and sends only the page number, while the other two methods target fixed paths
 * under AppConfig.BASE_URL.
 */
package com.bralavia.union.home.tab.data

import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.ApiClient
import com.bralavia.component.page.PagedList
import com.bralavia.component.templete.data.TemplateData
import com.bralavia.component.util.MapUtil
import com.bralavia.union.base.util.AppConfig
import com.bralavia.union.home.tab.data.model.MineResult
import com.bralavia.union.home.tab.data.model.TeamResult

/**
 * Repository
 */
class HomeTabRepository : ApiClient() {

    /**
     * 仅分页请求的返回值
     */
    fun loadPage(
        url: String,
        page: Int,
        callback: BizResponseCallback<PagedList<TemplateData>>
    ) {
        get(
            url,
            MapUtil().add("page", page),
            callback,
            5
        )
    }

    fun loadMine(
        callback: BizResponseCallback<MineResult>
    ) {
        get(
            "${AppConfig.BASE_URL}home/mine",
            callback,
            4
        )
    }

    /**
     * Sends positionType as its only query parameter.
     */
    fun loadTeam(
        positionType: String,
        callback: BizResponseCallback<TeamResult>
    ) {
        get(
            "${AppConfig.BASE_URL}home/team",
            MapUtil().add("positionType", positionType),
            callback,
            4
        )
    }
}
