/*
 * Loads one achievement detail for a month and record id from the page's params bundle and
 * publishes it through the detail LiveData. onFinish settles date and monthText first, because the
 * request sends date, and then makes the request. loadData repeats the same request with the
 * current page, date and record id.
 */
package com.bralavia.union.achieve

import androidx.lifecycle.MutableLiveData
import com.miretor.btl.message.PromptMessage
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.TimeUtils
import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.BizResponse
import com.bralavia.component.page.BizViewModel
import com.bralavia.union.achieve.data.AchieveApi
import com.bralavia.union.achieve.data.model.AchieveDetail
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AchieveDetailViewModel : BizViewModel() {
    private val repository = AchieveApi()

    /**
     * Month shown to the user with slashes, so a date param in yyyy-MM form is shown as yyyy/MM.
     */
    var monthText = MutableLiveData<String>()
    var detail = MutableLiveData<AchieveDetail>()

    var page = 1

    /**
     * Month sent with the request. onFinish fills it in before the first load.
     */
    var date = ""

    private fun getRecordId(): String {
        // A missing recordid gives an empty string rather than null, so the request never gets a
        // null record id.
        return getParamsBundle().getString("recordid") ?: ""
    }

    override fun onFinish() {
        date = getParamsBundle().getString("date") ?: ""
        // With no date param, both the shown text and the request month fall back to the current
        // month, in two different formats.
        if (StringUtils.isEmpty(date)) {
            monthText.value = TimeUtils.formatDate(Date(), SimpleDateFormat("yyyy/MM", Locale.CHINA))
            date = TimeUtils.formatDate(Date(), TimeUtils.DateFormats.DATE_YM)
        } else {
            monthText.value = date.replace("-", "/")
        }
        loadDetail()
    }

    override fun loadData() {
        loadDetail()
    }

    fun loadDetail() {
        repository.getAchieveDetail(
            page,
            date,
            getRecordId(),
            object : BizResponseCallback<AchieveDetail>(viewState) {
                // The loading prompt depends on enabled, which onBizData clears once data arrives.
                override fun shouldShowLoading(): Boolean {
                    return enabled
                }

                override fun getLoadingView(): PromptMessage? {
                    return if (enabled) PromptMessage.BUILDER.loading() else null
                }

                override fun handleError(code: Int, response: BizResponse<AchieveDetail>?): Boolean {
                    return false
                }

                override fun onBizData(t: AchieveDetail?) {
                    detail.value = t
                    enabled = false
                }

            }
        )
    }

}
