/*
 * Holds the paging state for AchieveCustomerFragment: the current page, the customer type, and
 * LiveData that receives each loaded CustomerResult. init reads the type from the params bundle
 * and loads the first page. loadData3 requests the current page through CustomerListApi with a
 * QueryCallback. The callback publishes the result and sets enabled to false, and it shows a
 * loading prompt only while enabled is true.
 */
package com.bralavia.union.customer.fragment

import androidx.lifecycle.MutableLiveData
import com.miretor.btl.message.MessageSink
import com.miretor.btl.message.PromptMessage
import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.BizResponse
import com.bralavia.component.page.BizViewModel
import com.bralavia.union.customer.data.CustomerListApi
import com.bralavia.union.customer.data.CustomerResult

class AchieveCustomerFragmentViewModel: BizViewModel() {

    var customerResult = MutableLiveData<CustomerResult>()

    var page = 1

    private val repository = CustomerListApi()

    private var customerType: String? = null

    override fun loadData() {
        loadData3()
    }

    //页面创建
    override fun init() {
        super.init()
        customerType = getParamsBundle().getString("type")
        loadData3()
    }

    /**
     * 加载会员接口
     */
    fun loadData3() {
        // Without a type, no request is made and customerResult never changes.
        customerType?.let {
           repository.loadCustomers(page, it, QueryCallback(viewState, this))
        }
    }

    class QueryCallback(sink: MessageSink?, private val model: AchieveCustomerFragmentViewModel) :
            BizResponseCallback<CustomerResult>(sink) {

        override fun onBizData(t: CustomerResult?) {
            applyResult(t)
        }

        override fun getLoadingView(): PromptMessage? {
            return if (model.enabled)  PromptMessage.BUILDER.loading() else null
        }

        override fun shouldShowLoading(): Boolean {
            return model.enabled
        }

        /**
         * Returning false marks every error code as not handled by this callback.
         */
        override fun handleError(code: Int, response: BizResponse<CustomerResult>?): Boolean {
            return false
        }
        protected fun applyResult(result: CustomerResult?) {
            // LiveData.setValue must be called on the main thread, so this callback has to be
            // delivered there.
            model.customerResult.value = result
            model.enabled = false
        }

    }


}
