/*
 * Holds the state and submit logic for the apply-info form. init seeds nameData with the phone
 * stored by UserHelper, and the activity observes it. submitApply checks the fields and, if they
 * pass, sends them through LoginApi.applyUser, reporting the outcome through viewState.
 */
package com.bralavia.union.login

import androidx.lifecycle.MutableLiveData
import com.miretor.btl.message.CallResult
import com.miretor.btl.message.PromptMessage
import com.miretor.stl.util.StringUtils
import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.BizResponse
import com.bralavia.component.page.BizViewModel
import com.bralavia.union.base.user.UserHelper
import com.bralavia.union.login.data.LoginApi

class FillUnionApplyInfoViewModel : BizViewModel() {
    private val dataSource = LoginApi()

    val nameData = MutableLiveData<String>()

    /**
     * The activity reads this list for the picker and again to label the chosen index, so the
     * order of entries must stay the same.
     */
    val professionOptions: List<String>
        get() = listOf("在校学生", "已工作")

    override fun init() {
        super.init()
        nameData.value = UserHelper.getInstance().getPhone()
    }

    override fun loadData() {
    }

    /**
     * Checks run in order and stop at the first failure, showing only that message. With name and
     * phone both empty, only the name message appears.
     */
    fun submitApply(realname: String, telephone: String, profession: String, schoolname: String) {
        if (StringUtils.isEmpty(realname)) {
            viewState.showText("姓名不能为空")
            return
        }

        if (StringUtils.isEmpty(telephone)) {
            viewState.showText("手机号不能为空")
            return
        }

        if (StringUtils.isEmpty(profession)) {
            viewState.showText("请选择职业")
            return
        }

        // 在校学生必须填写学校
        if (StringUtils.isEqual(profession, "在校学生") && StringUtils.isEmpty(schoolname)) {
            viewState.showText("学校不能为空")
            return
        }

        dataSource.applyUser(realname, telephone, profession, schoolname, object : BizResponseCallback<Any?>(viewState) {
            override fun getLoadingView(): PromptMessage? {
                return PromptMessage.BUILDER.error()
            }

            override fun handleError(code: Int, response: BizResponse<Any?>?): Boolean {
                return false
            }


            override fun onBizData(t: Any?) {
                this@FillUnionApplyInfoViewModel.viewState.showText("资料已提交，稍后有专人联系您")
                // Runs after the confirmation text, so observers of the result see it after the
                // message has been queued.
                this@FillUnionApplyInfoViewModel.viewState.postResult(CallResult.success())
            }

            override fun shouldShowLoading(): Boolean {
                return false
            }

        })
    }
}
