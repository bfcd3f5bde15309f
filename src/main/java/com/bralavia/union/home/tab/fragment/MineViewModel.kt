/*
 * Loads the mine page data through indexData and publishes each non-null result in mineData. Only
 * showLoading starts a load, since loadData is empty. Errors are left to the default handling,
 * because handleError returns false.
 */
package com.bralavia.union.home.tab.fragment

import androidx.lifecycle.MutableLiveData
import com.miretor.btl.message.PromptMessage
import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.BizResponse
import com.bralavia.union.home.tab.base.BaseIndexViewModel
import com.bralavia.union.home.tab.data.model.MineResult

class MineViewModel : BaseIndexViewModel() {

    var mineData = MutableLiveData<MineResult>()
    private var firstLoad = true

    override fun init() {
        super.init()

    }

    override fun showLoading() {
        // firstLoad starts true, so the first load carries PromptMessage.loading(), and later
        // loads pass null.
        loadMine(if (firstLoad) PromptMessage.loading() else null)
    }

    private fun loadMine(message: PromptMessage?) {
        indexData.loadMine(object : BizResponseCallback<MineResult>(viewState) {

            override fun shouldShowLoading(): Boolean {
                return false
            }

            override fun getLoadingView(): PromptMessage? {
                return message
            }

            override fun handleError(code: Int, response: BizResponse<MineResult>?): Boolean {
                return false
            }

            override fun onBizData(result: MineResult?) {
                // A null result changes nothing, so the prompt stays for the next try.
                result?.let {
                    mineData.value = it
                    firstLoad = false
                }
            }
        })
    }

    override fun loadData() {

    }
}
