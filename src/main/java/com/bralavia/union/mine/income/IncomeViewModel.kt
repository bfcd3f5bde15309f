/*
 * Holds the state of the monthly income list and fetches its pages. The month (date, in DATE_YM
 * form) and page number (pageNo) are written by IncomeActivity and by PullRefreshHelper's
 * callback, and read by loadIncome for each request. onFinish picks the starting month from the
 * "date" param, or the current month when it is absent. It publishes a display label and then
 * loads. Results go to income unchanged for the activity to page.
 */
package com.bralavia.union.mine.income

import androidx.lifecycle.MutableLiveData
import com.miretor.btl.message.PromptMessage
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.TimeUtils
import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.BizResponse
import com.bralavia.component.page.BizViewModel
import com.bralavia.union.mine.income.data.IncomeRepository
import com.bralavia.union.mine.income.data.model.IncomeResult
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Classname:  收益
 *
 */
class IncomeViewModel : BizViewModel() {

    private val repository = IncomeRepository()

    var income: MutableLiveData<IncomeResult> = MutableLiveData()

    var dateLabel: MutableLiveData<String> = MutableLiveData()

    /**
     * 1-based page index sent with the next request; reset to 1 on refresh, advanced via the
     * activity's paging callback.
     */
    var pageNo = 1

    /**
     * Request month in DATE_YM form. It stays empty until onFinish runs, so a loadIncome before
     * that sends an empty date.
     */
    var date = ""

    override fun loadData() {
        loadIncome()
    }

    override fun onFinish() {
        date = getParamsBundle().getString("date") ?: ""

        if (StringUtils.isEmpty(date)) {
            //每次打开页面打开的时间就是当月时间。
            dateLabel.value = TimeUtils.formatDate(Date(), SimpleDateFormat("yyyy/MM", Locale.CHINA))
            date = TimeUtils.formatDate(Date(), TimeUtils.DateFormats.DATE_YM)
        } else {
            // A param in hyphenated form such as yyyy-MM is shown as yyyy/MM by swapping the
            // separator. The request still uses the hyphenated value.
            dateLabel.value = date.replace("-", "/")
        }

        loadIncome()
    }


    fun loadIncome() {
        repository.fetchIncomeList(pageNo, date, object : BizResponseCallback<IncomeResult>(viewState) {

            override fun getLoadingView(): PromptMessage? {
                // Shows a loading prompt only while the callback's enabled flag is set.
                return if (enabled) PromptMessage.BUILDER.loading() else null
            }

            override fun handleError(statusCode: Int, bizResponse: BizResponse<IncomeResult>?): Boolean {
                return false
            }

            override fun shouldShowLoading(): Boolean {
                return enabled
            }

            override fun onBizData(t: IncomeResult?) {
                // Results are posted as-is, including null, and the activity reads totalIncome
                // from them.
                income.value = t
                // Clearing enabled after the first data stops this callback from asking for the
                // loading prompt again.
                enabled = false
            }

        })
    }

}
