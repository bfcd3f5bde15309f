/*
 * Fetches one page of customers with a GET to the base URL plus customer/list, passing page and
 * type. The outcome arrives through the callback.
 */
package com.bralavia.union.customer.data

import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.ApiClient
import com.bralavia.component.util.MapUtil
import com.bralavia.union.base.util.AppConfig

class CustomerListApi : ApiClient() {

    fun loadCustomers(page: Int, type: String, callback: BizResponseCallback<CustomerResult>) {
        val url = AppConfig.BASE_URL + "customer/list"
        val params = MapUtil().add("page", page).add("type", type)
        this.get(url, params, callback)
    }
}
