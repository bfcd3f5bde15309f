/*
 * Loads one course's detail for CourseDetailActivity and prepares its QR code. The course id comes
 * from the page params. loadData, onFinish and onRefresh all lead to one request, whose result is
 * posted to detail and, when the detail has a non-empty qrLink, followed by QR generation. The
 * bitmap is kept in a plain field rather than LiveData, so nothing is notified when it arrives and
 * readers must check it themselves.
 */
package com.bralavia.union.course

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import com.miretor.btl.message.PromptMessage
import com.miretor.stl.util.DensityUtils
import com.miretor.stl.util.StringUtils
import com.miretor.stl.zxing.util.CodeUtils
import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.BizResponse
import com.bralavia.component.page.BizViewModel
import com.miretor.stl.task.AbstractTaskCallback
import com.bralavia.union.course.data.CourseRepository
import com.bralavia.union.course.data.model.CourseDetail

class CourseDetailViewModel : BizViewModel() {
    private val repository = CourseRepository()

    var detail: MutableLiveData<CourseDetail?> = MutableLiveData()
    var qrBitmap: Bitmap ?= null

    /**
     * Read fresh on each access from the params bundle; a missing key yields an empty string.
     */
    private val courseId: String
        get() = getParamsBundle().getString("courseid") ?: ""

    override fun onFinish() {
        loadData()
    }

    override fun loadData() {
        loadDetail()
    }

    fun onRefresh() {
        loadDetail()
    }

    private fun loadDetail() {
        repository.getCourseDetail(courseId, object : BizResponseCallback<CourseDetail?>(viewState) {
            override fun shouldShowLoading(): Boolean {
                return true
            }

            override fun getLoadingView(): PromptMessage? {
                return PromptMessage.BUILDER.loading()
            }

            override fun handleError(i: Int, response: BizResponse<CourseDetail?>?): Boolean {
                return false
            }

            override fun onBizData(detail: CourseDetail?) {
                // The detail is posted before QR generation starts, so observers can see a detail
                // while qrBitmap is still null.
                this@CourseDetailViewModel.detail.value = detail

                detail?.run {
                    if (StringUtils.isNotEmpty(this.qrLink)) {
                        generateQrCode(this.qrLink!!)
                    }
                }
            }
        })
    }

    fun generateQrCode(link: String) {
        getCloseListener()
                .startRequest(object : AbstractTaskCallback<Bitmap>() {
                    override fun call(): Bitmap {
                        // The side length is 180 dp converted to pixels for the current screen
                        // density.
                        return CodeUtils.createQRCode(link, DensityUtils.dp2px(180f))
                    }

                    override fun onResult(result: Bitmap) {
                        qrBitmap = result
                    }
                })
    }
}
