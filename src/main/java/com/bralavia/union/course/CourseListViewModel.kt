/*
 * Holds the state for a paged course list: each load fetches one page through CourseRepository
 * with the current sort code and the category id from the page's parameters, and publishes the
 * response in result. onFinish, loadData and refresh all run loadCourses. changeSort only swaps
 * the sort code and sets loading2, so the new order reaches the server on the next loadCourses
 * call.
 */
package com.bralavia.union.course

import androidx.lifecycle.MutableLiveData
import com.miretor.btl.message.PromptMessage
import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.BizResponse
import com.bralavia.component.page.BizViewModel
import com.bralavia.union.course.data.CourseRepository
import com.bralavia.union.course.data.model.CourseListResult

class CourseListViewModel: BizViewModel() {

    private val overallSort = "OVERALL"
    private val priceDescSort = "PRICE_DES"
    private val priceAscSort = "PRICE_AES"
    private val incomeDescSort = "INCOME_DES"
    private val incomeAscSort = "INCOME_AES"

    private var sortType = overallSort

    /**
     * Read from the params bundle on every access; it gives an empty string, not null, when the
     * "categoryid" key that CourseRouter.openCourseList declares is absent.
     */
    private val categoryId: String
        get() = getParamsBundle().getString("categoryid").orEmpty()

    private val repository = CourseRepository()

    var result = MutableLiveData<CourseListResult>()

    var loading2 = MutableLiveData<Boolean>()

    /**
     * Tab labels in display order; the Boolean is true exactly for indices 1 and 2, the tabs where
     * changeSort uses the order argument.
     */
    fun sortTabs(): Map<String, Boolean> = linkedMapOf("综合" to false, "课程售价" to true, "预计收益" to true)

    var page = 1

    override fun onFinish() {
        loadData()
    }

    override fun loadData() {
        loadCourses()
    }

    fun refresh() {
        loadCourses()
    }

    fun loadCourses() {
        repository.getCourseList(page, sortType, categoryId, object : BizResponseCallback<CourseListResult>(viewState) {
            
            override fun onBizData(data: CourseListResult?) {
                onSuccessResult(data)
            }

            private fun onSuccessResult(lot: CourseListResult?) {
                result.value = lot
                // Cleared once data arrives; getLoadingView and shouldShowLoading both follow this
                // flag.
                enabled = false
            }

            override fun getLoadingView(): PromptMessage? = if (enabled) PromptMessage.loading() else null

            override fun shouldShowLoading() = enabled

            override fun handleError(code: Int, response: BizResponse<CourseListResult>?): Boolean = false
        })
    }

    /**
     * For example, changeSort(1, "ASCENDING") sets PRICE_AES and flags loading2. Index 0 flags
     * loading2 only if the sort actually changes. Other indices or orders leave everything
     * untouched.
     */
    fun changeSort(index: Int, order: String) {
        if (index == 0) {
            if (sortType != overallSort) {
                sortType = overallSort
                markLoading()
            }
        } else if (index == 1) {
            when (order) {
                "DESCENDING" -> {
                    sortType = priceDescSort
                    markLoading()
                }
                "ASCENDING" -> {
                    sortType = priceAscSort
                    markLoading()
                }
            }
        } else if (index == 2) {
            when (order) {
                "DESCENDING" -> {
                    sortType = incomeDescSort
                    markLoading()
                }
                "ASCENDING" -> {
                    sortType = incomeAscSort
                    markLoading()
                }
            }
        }
    }

    // Tells observers that the sort type changed and the list should be reloaded
    private fun markLoading() {
        loading2.value = true
    }

}
