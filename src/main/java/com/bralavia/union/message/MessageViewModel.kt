/*
 * Loads the message list one page at a time through MessageRepository and publishes each page in
 * pages. Both the first load and onFinish start again from page 1.
 */
package com.bralavia.union.message

import androidx.lifecycle.MutableLiveData
import com.miretor.btl.message.PromptMessage
import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.BizResponse
import com.bralavia.component.page.BizViewModel
import com.bralavia.component.page.PagedList
import com.bralavia.union.message.data.MessageRepository
import com.bralavia.union.message.data.model.MessageItem

class MessageViewModel : BizViewModel() {

    private val repository = MessageRepository()

    var pages = MutableLiveData<PagedList<MessageItem>>()

    override fun loadData() {
        loadPage(1)
    }

    override fun onFinish() {
        loadPage(1)
    }

    fun loadPage(page: Int) {
        repository.fetchList(page, object : BizResponseCallback<PagedList<MessageItem>>(viewState) {

            override fun onBizData(data: PagedList<MessageItem>?) {
                // Each page replaces the value rather than appending, so observers get one page at
                // a time.
                pages.value = data
            }

            override fun getLoadingView(): PromptMessage? {
                // Only page 1 shows the loading prompt: page 2 gives null, so loading more stays
                // quiet.
                return if (page == 1) PromptMessage.BUILDER.loading() else null
            }

            override fun shouldShowLoading(): Boolean = page == 1

            // false leaves every error code to the callback's default handling.
            override fun handleError(code: Int, response: BizResponse<PagedList<MessageItem>>?): Boolean = false
        })
    }
}
