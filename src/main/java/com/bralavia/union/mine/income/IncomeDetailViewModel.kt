/*
 * Loads one income record's detail by the "recordId" passed in the page's params and publishes it
 * to detail for IncomeDetailActivity. Both loadData and onFinish go through loadDetail. Each call
 * therefore issues its own request with the same id.
 */
package com.bralavia.union.mine.income

import androidx.lifecycle.MutableLiveData
import com.miretor.btl.message.PromptMessage
import com.miretor.stl.util.StringUtils
import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.BizResponse
import com.bralavia.component.page.BizViewModel
import com.bralavia.union.mine.income.data.IncomeRepository
import com.bralavia.union.mine.income.data.model.IncomeDetail

/**
 * Classname:  收益详情
 *
 */
class IncomeDetailViewModel : BizViewModel() {

    private val repository = IncomeRepository()

    var detail = MutableLiveData<IncomeDetail>()


    /**
     * A missing id becomes an empty string, which loadDetail treats as invalid.
     */
    private fun getRecordId() = getParamsBundle().getString("recordId") ?: ""

    override fun loadData() {
        loadDetail()
    }

    override fun onFinish() {
        loadDetail()
    }


    private fun loadDetail() {
        // Without an id no request is sent; the page shows a text prompt instead.
        if (StringUtils.isEmpty(getRecordId())) {
            viewState.showText("流水id为空，请返回后再试！")
            return
        }

        repository.fetchIncomeDetail(getRecordId(), object : BizResponseCallback<IncomeDetail>(viewState) {

            override fun onBizData(t: IncomeDetail?) {

                // Posts whatever the callback delivers, including null. The activity ignores null
                // values.
                detail.value = t

            }

            override fun handleError(statusCode: Int, bizResponse: BizResponse<IncomeDetail>?): Boolean {
                // Returning false for every status code means no error is handled here.
                return false
            }

            override fun shouldShowLoading(): Boolean {
                // The loading prompt is requested on every detail fetch, unlike the list screen's
                // conditional loading.
                return true
            }

            override fun getLoadingView(): PromptMessage? {
                return PromptMessage.BUILDER.loading()
            }

        })

    }


}
