/*
 * Sends the income screens' GET requests. Each method appends a path to AppConfig.BASE_URL and
 * builds the query parameters with a chained MapUtil. It then passes the caller's
 * BizResponseCallback to the inherited get instead of returning a value.
 */
package com.bralavia.union.mine.income.data

import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.ApiClient
import com.bralavia.component.util.MapUtil
import com.bralavia.union.base.util.AppConfig
import com.bralavia.union.mine.income.data.model.IncomeDetail
import com.bralavia.union.mine.income.data.model.IncomeResult

class IncomeRepository : ApiClient() {

    /**
     * Page number and date go out as query parameters; the callback is typed for an IncomeResult
     * page.
     */
    fun fetchIncomeList(page: Int, date: String, callback: BizResponseCallback<IncomeResult>) {
        get(
            AppConfig.BASE_URL + "income/list", MapUtil()
                .add("page", page)
                .add("date", date), callback
        )
    }

    /**
     * Sends only recordId; the callback receives an IncomeDetail.
     */
    fun fetchIncomeDetail(recordId: String, callback: BizResponseCallback<IncomeDetail>) {
        get(
            AppConfig.BASE_URL + "income/detail", MapUtil()
                .add("recordId", recordId), callback
        )
    }
}
