/*
 * Wraps the team endpoints. Each call appends a path to AppConfig.BASE_URL and hands it, a MapUtil
 * of parameters and the caller's callback to the inherited get. Nothing is returned: each result
 * arrives through a BizResponseCallback typed to one of the model classes, so callers handle the
 * outcome there. The class holds no state of its own, so the calls need no particular order.
 */
package com.bralavia.union.subteam.data

import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.ApiClient
import com.bralavia.component.util.MapUtil
import com.bralavia.union.base.util.AppConfig
import com.bralavia.union.subteam.data.model.RecruitResult
import com.bralavia.union.subteam.data.model.SuperiorResult
import com.bralavia.union.subteam.data.model.TeamDetail

class TeamApi : ApiClient() {

    /**
     * Sends both ids, and its callback is typed to TeamDetail, which carries the user's own info,
     * a total and the underling list.
     */
    fun fetchTeamDetail(userId: String,
                        superiorId: String,
                        callback: BizResponseCallback<TeamDetail>) {
        get(AppConfig.BASE_URL + "team/detail",
                MapUtil()
                        .add("userId", userId)
                        .add("superiorId", superiorId), callback)
    }

    /**
     * 获取上级列表
     *
     * @param userId     员工id
     * @param superiorId 上级id
     */
    fun fetchSuperiorList(userId: String,
                          superiorId: String,
                          callback: BizResponseCallback<SuperiorResult>) {
        get(AppConfig.BASE_URL + "team/superiorList",
                MapUtil()
                        .add("userId", userId)
                        .add("superiorId", superiorId), callback)
    }

    /**
     * Submits the change through the same get as the fetches, but its callback receives a plain
     * String rather than a model.
     */
    fun changeSuperior(userId: String,
                       superiorId: String,
                       callback: BizResponseCallback<String>) {
        get(AppConfig.BASE_URL + "team/changeSuperiorCommit",
                MapUtil()
                        .add("superiorId", superiorId)
                        .add("userId", userId), callback)
    }

    /**
     * 获取招募信息（二维码等）
     * @param positionType 岗位类型
     */
    fun fetchRecruit(positionType: String,
                     callback: BizResponseCallback<RecruitResult>) {
        get(AppConfig.BASE_URL + "team/recruit",
                MapUtil().add("positionType", positionType), callback)
    }

}
