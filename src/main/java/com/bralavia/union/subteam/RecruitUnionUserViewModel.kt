/*
 * Loads recruit data for the position type in the page's params bundle and turns it into a QR
 * bitmap and a bottom description for RecruitUnionUserActivity to observe. onFinish, loadData and
 * reload all go through loadRecruitInfo, which calls TeamApi.fetchRecruit with a loading prompt.
 * When data arrives, bottomDesc is set right after the QR task is started, while qrBitmap is set
 * only in that task's onResult.
 */
package com.bralavia.union.subteam

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import com.miretor.btl.message.PromptMessage
import com.miretor.stl.util.DensityUtils
import com.miretor.stl.zxing.util.CodeUtils
import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.BizResponse
import com.bralavia.component.page.BizViewModel
import com.miretor.stl.task.AbstractTaskCallback
import com.bralavia.union.base.user.UserHelper
import com.bralavia.union.subteam.data.TeamApi
import com.bralavia.union.subteam.data.model.RecruitResult

class RecruitUnionUserViewModel : BizViewModel() {
    private val subteamApi = TeamApi()

    var qrBitmap: MutableLiveData<Bitmap> = MutableLiveData()
    var bottomDesc: MutableLiveData<String> = MutableLiveData()

    /**
     * A missing positionType becomes an empty string, which is still sent to fetchRecruit.
     */
    private val positionType: String
        get() = getParamsBundle().getString("positionType") ?: ""

    override fun onFinish() {
        loadData()
    }

    override fun loadData() {
        loadRecruitInfo()
    }

    fun reload() {
        loadRecruitInfo()
    }

    private fun loadRecruitInfo() {
        subteamApi.fetchRecruit(positionType, object : BizResponseCallback<RecruitResult>(viewState) {
            override fun onBizData(data: RecruitResult?) {
                // A null response body leaves both LiveData values unchanged.
                data ?: return

                // Builds the QR code image from the link, using the user's bitmap as its logo
                getCloseListener().startRequest(object : AbstractTaskCallback<Bitmap>() {
                    @Throws(Exception::class)
                    override fun call(): Bitmap {
                        val qrLogo = UserHelper.getInstance().avatarBitmap
                        // A null qrLink is encoded as an empty string. The size is 240 dp,
                        // converted to pixels for the screen density.
                        return CodeUtils.createQRCode(
                            data.qrLink ?: "", DensityUtils.dp2px(240.0f),
                            qrLogo
                        )
                    }

                    override fun onResult(result: Bitmap) {
                        qrBitmap.value = result
                    }
                })
                bottomDesc.value = data.bottomDesc
            }


            override fun getLoadingView(): PromptMessage? {
                return PromptMessage.BUILDER.loading()
            }

            override fun shouldShowLoading(): Boolean {
                return true
            }

            // Returning false leaves error handling to the BizResponseCallback default.
            override fun handleError(code: Int, response: BizResponse<RecruitResult>?): Boolean {
                return false
            }
        })
    }


}
