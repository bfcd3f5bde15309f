/*
 * Loads the detail of one cash record for CashRecodeDetailActivity. The id comes from the params
 * bundle under "recordid", the key the list screen puts in its intent. loadData, onFinish and
 * onRefresh all send the same request, and DetailCallback writes the result, null included, into
 * detailData.
 */
package com.bralavia.union.cash

import androidx.lifecycle.MutableLiveData
import com.miretor.btl.message.MessageSink
import com.miretor.btl.message.PromptMessage
import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.BizResponse
import com.bralavia.component.page.BizViewModel
import com.bralavia.union.cash.data.CashApi
import com.bralavia.union.cash.data.model.CashRecodeDetail

class CashRecodeDetailViewModel : BizViewModel() {
    private val repository = CashApi()
    var detailData = MutableLiveData<CashRecodeDetail>()
    /**
     * Read from the bundle on each access rather than stored.
     */
    private val recordId: String?
        get() = getParamsBundle().getString("recordid")

    override fun loadData() {
        loadDetail()
    }

    override fun onFinish() {
        loadDetail()
    }

    fun onRefresh() {
        loadDetail()
    }

    private fun loadDetail() {
        // With no id no request is sent, so detailData never emits and the screen keeps whatever
        // state it had.
        recordId?.let {
            repository.fetchDetail(it, DetailCallback(viewState,this))
        }
    }

    internal class DetailCallback(sink: MessageSink?,private val model: CashRecodeDetailViewModel) : BizResponseCallback<CashRecodeDetail>(sink) {
        override fun onBizData(data: CashRecodeDetail?) {
            onDetailLoaded(data)
        }

        override fun getLoadingView(): PromptMessage? {
            return PromptMessage.BUILDER.loading()
        }

        protected override fun shouldShowLoading(): Boolean {
            return true
        }
        protected override fun handleError(code: Int, bizResponse: BizResponse<CashRecodeDetail>?): Boolean {
            return false
        }
       protected  fun onDetailLoaded(detailData: CashRecodeDetail?){
           // LiveData.setValue must run on the main thread, so this relies on the callback being
           // delivered there.
           model.detailData.value = detailData
        }
    }
}
