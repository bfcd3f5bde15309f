/*
 * Issues a GET to the spread/register path under AppConfig.BASE_URL and hands the paged
 * SpreadRegisterResult response to the caller's callback.
 */
package com.bralavia.union.spread.data

import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.ApiClient
import com.bralavia.component.page.PagedList
import com.bralavia.union.base.util.AppConfig
import com.bralavia.union.spread.data.model.SpreadRegisterResult

/**
 * Requests the spread register data.
 */
class SpreadRegisterApi : ApiClient() {

    /**
     * The URL is plain string concatenation, so BASE_URL has to end with a slash for the path to
     * join.
     */
    fun register(callback: BizResponseCallback<PagedList<SpreadRegisterResult>>)
    {
        get(AppConfig.BASE_URL+"spread/register", callback)
    }
}
