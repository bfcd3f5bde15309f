/*
 * Wraps the invitation endpoints on top of ApiClient's get. Each method appends a fixed path to
 * AppConfig.BASE_URL and collects its arguments as query parameters with a chained MapUtil. It
 * then passes the typed callback through, so results arrive only through that callback and never
 * as a return value.
 */
package com.bralavia.union.invitation.api

import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.ApiClient
import com.bralavia.component.page.PagedList
import com.bralavia.component.util.MapUtil
import com.bralavia.union.base.util.AppConfig
import com.bralavia.union.invitation.model.InvitationPage
import com.bralavia.union.invitation.model.InvitationRecord

/**
 * All four requests, submitClaim included, go through get. The page number is sent exactly as
 * given, and the name parameter key is lowercase realname, the same key InvitationRecord reads.
 */
class InvitationApi : ApiClient() {

    /**
     * 初始化信息
     */
    fun loadInit(callBack: BizResponseCallback<InvitationPage>) {
        get(AppConfig.BASE_URL + "invitation/init", callBack)
    }

    /**
     * 加载邀请记录
     */
    fun loadRecords(page: Int, callBack: BizResponseCallback<PagedList<InvitationRecord>>) {
        get(AppConfig.BASE_URL + "invitation/record", MapUtil().add("page", page), callBack)
    }

    /**
     * 加载认领列表
     */
    fun loadClaimList(
        page: Int,
        date: String,
        status: String,
        callBack: BizResponseCallback<PagedList<InvitationRecord>>,
    ) {
        get(AppConfig.BASE_URL + "invitation/claimList",
            MapUtil().add("page", page).add("date", date).add("status", status),
            callBack)
    }

    /**
     * 数据认领
     */
    fun submitClaim(id: String, realName: String, callBack: BizResponseCallback<String>) {
        get(AppConfig.BASE_URL + "invitation/claim",
            MapUtil().add("id", id).add("realname", realName),
            callBack)
    }
}
