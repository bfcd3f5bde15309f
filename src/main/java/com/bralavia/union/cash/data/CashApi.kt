/*
 * Calls the cash endpoints. Each method joins AppConfig.BASE_URL with a fixed path, sends a GET
 * through the inherited get, and hands the typed result to the caller's callback. The methods
 * share no state and need no call order; parameters, where present, are built with MapUtil.
 */
package com.bralavia.union.cash.data

import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.ApiClient
import com.bralavia.component.page.PagedList
import com.bralavia.component.util.MapUtil
import com.bralavia.union.base.util.AppConfig
import com.bralavia.union.cash.data.model.CashHome
import com.bralavia.union.cash.data.model.CashOutInit
import com.bralavia.union.cash.data.model.CashRecodeDetail
import com.bralavia.union.cash.data.model.CashRecodeItem

class CashApi : ApiClient() {

    fun fetchHome(callback: BizResponseCallback<CashHome>) {
        get("${AppConfig.BASE_URL}cash/home", callback)
    }

    fun fetchList(page: Int, callback: BizResponseCallback<PagedList<CashRecodeItem>>) {
        get(
            "${AppConfig.BASE_URL}cash/list",
            MapUtil().add("page", page),
            callback
        )
    }

    /**
     * recordId is sent unchanged; it matches the field of the same name in each CashRecodeItem.
     */
    fun fetchDetail(recordId: String, callback: BizResponseCallback<CashRecodeDetail>) {
        get(
            "${AppConfig.BASE_URL}cash/detail",
            MapUtil().add("recordId", recordId),
            callback
        )
    }

    fun fetchCashOutInit(callback: BizResponseCallback<CashOutInit>) {
        get("${AppConfig.BASE_URL}cashout/init", callback)
    }

    /**
     * All three values are sent as given; nothing here checks balance against the one from
     * fetchCashOutInit.
     */
    fun submitCashOut(
        balance: Long,
        alipayAccount: String,
        realname: String,
        callback: BizResponseCallback<String>
    ) {
        get(
            "${AppConfig.BASE_URL}cashout/submit",
            MapUtil().add("balance", balance).add("alipayAccount", alipayAccount).add("realname", realname),
            callback
        )
    }
}
