/*
 * Sends GET requests to two achievement endpoints. Each one appends a relative path to
 * AppConfig.BASE_URL and chains page, date and recordId into a MapUtil parameter map. It then
 * passes the result to the inherited get together with the caller's callback, which is typed to
 * the response model.
 */
package com.bralavia.union.achieve.data

import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.ApiClient
import com.bralavia.component.util.MapUtil
import com.bralavia.union.achieve.data.model.AchieveDetail
import com.bralavia.union.achieve.data.model.AchieveResult
import com.bralavia.union.base.util.AppConfig

class AchieveApi : ApiClient() {
    /**
     * It takes the same three parameters as getAchieveDetail, and only the path and the callback's
     * model type differ.
     */
    fun getAchieveList(
        page: Int,
        date: String,
        recordId: String,
        callback: BizResponseCallback<AchieveResult>
    ) {
        get(
            AppConfig.BASE_URL + "achieve/list", MapUtil().add(
                "page",
                page
            ).add("date", date).add("recordId", recordId), callback
        )
    }

    /**
     * Returns per-order detail rows rather than the summary list.
     */
    fun getAchieveDetail(
        page: Int,
        date: String,
        recordId: String,
        callback: BizResponseCallback<AchieveDetail>
    ) {
        get(
            AppConfig.BASE_URL + "achieve/detail", MapUtil().add(
                "page",
                page
            ).add("date", date).add("recordId", recordId), callback
        )
    }
}
