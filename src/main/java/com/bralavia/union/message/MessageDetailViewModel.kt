/*
 * Loads a single message detail for MessageDetailActivity. loadData, onFinish and loadMore all
 * call fetchDetail, which queries MessageRepository with msgId and msgType and posts the result to
 * detailLiveData.
 */
package com.bralavia.union.message

import androidx.lifecycle.MutableLiveData
import com.miretor.btl.message.PromptMessage
import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.BizResponse
import com.bralavia.component.page.BizViewModel
import com.bralavia.union.message.data.MessageRepository
import com.bralavia.union.message.data.model.MessageDetail

class MessageDetailViewModel : BizViewModel() {

    var detailLiveData = MutableLiveData<MessageDetail>()

    private val repository = MessageRepository()

    /**
     * Read from the params bundle on each access, using the extra keys MessageActivity puts; a
     * missing key becomes an empty string rather than null.
     */
    private val msgId: String
        get() = getParamsBundle().getString("msgId") ?: ""

    private val msgType: String
        get() = getParamsBundle().getString("msgType") ?: ""

    override fun loadData() {
        fetchDetail()
    }

    override fun onFinish() {
        fetchDetail()
    }

    fun loadMore() {
        fetchDetail()
    }

    private fun fetchDetail() {
        repository.fetchDetail(msgId, msgType, object : BizResponseCallback<MessageDetail>(viewState) {
            override fun getLoadingView(): PromptMessage? {
                return PromptMessage.BUILDER.loading()
            }

            // LiveData's setValue is used here, so this callback has to run on the main thread.
            override fun onBizData(data: MessageDetail?) {
                detailLiveData.value = data
            }

            override fun handleError(code: Int, response: BizResponse<MessageDetail>?) = false

            override fun shouldShowLoading() = true
        })
    }
}
