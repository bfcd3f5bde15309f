/*
 * Holds the state behind the achievement list: the month sent with requests, the month text shown,
 * the page, and the latest AchieveResult. onFinish reads date and recordid from the params bundle,
 * sets monthText and hasRecord, and makes the first request. Each later loadResult sends the
 * current page, date and record id, which the activity changes between calls.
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
import com.bralavia.union.achieve.data.model.AchieveResult
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AchieveListViewModel : BizViewModel() {
    private val repository = AchieveApi()

    var monthText = MutableLiveData<String>()
    var result = MutableLiveData<AchieveResult>()

    var hasRecord = MutableLiveData<Boolean>()

    /**
     * Page to request. The activity resets it to 1 on refresh and stores the helper's next index
     * after each result.
     */
    var page = 1

    var date = ""

    private fun getRecordId(): String {
        return getParamsBundle().getString("recordid") ?: ""
    }

    override fun onFinish() {
        date = getParamsBundle().getString("date") ?: ""
        // No date param means the current month, shown as yyyy/MM and sent in DATE_YM form. A
        // given date has its dashes turned into slashes for display.
        if (StringUtils.isEmpty(date)) {
            monthText.value = TimeUtils.formatDate(Date(), SimpleDateFormat("yyyy/MM", Locale.CHINA))
            date = TimeUtils.formatDate(Date(), TimeUtils.DateFormats.DATE_YM)
        } else {
            monthText.value = date.replace("-", "/")
        }
        // The month can only be picked when no record id was passed in
        hasRecord.value = StringUtils.isEmpty(getRecordId())
        loadResult()
    }

    override fun loadData() {
        loadResult()
    }

    fun loadResult() {
        repository.getAchieveList(
            page,
            date,
            getRecordId(),
            object : BizResponseCallback<AchieveResult>(viewState) {
                // The loading prompt depends on enabled, which onBizData clears after data
                // arrives.
                override fun shouldShowLoading(): Boolean {
                    return enabled
                }

                override fun getLoadingView(): PromptMessage? {
                    return if (enabled) PromptMessage.BUILDER.loading() else null
                }

                override fun handleError(code: Int, response: BizResponse<AchieveResult>?): Boolean {
                    return false
                }

                override fun onBizData(t: AchieveResult?) {
                    // Each response, later pages included, replaces result. The activity's
                    // observer passes it to PullRefreshHelper together with page.
                    result.value = t
                    enabled = false
                }

            }
        )
    }
}
