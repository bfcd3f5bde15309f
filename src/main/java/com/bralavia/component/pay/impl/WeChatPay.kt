/*
 * Singleton that sends a WeChat payment request and relays its outcome to the caller's
 * PayCallback. pay stores the callback and checks through WeChatSdk that WeChat is installed and
 * supports payment. It then builds a PayReq from the params plus the SDK's app id and sends it.
 * Its own PayCallback methods forward to the stored callback.
 */
package com.bralavia.component.pay.impl

import com.bralavia.component.payment.request.WeChatPayParams
import com.bralavia.component.pay.PayCallback
import com.bralavia.component.util.ToastUtils
import com.tencent.mm.opensdk.modelpay.PayReq

class WeChatPay private constructor() : PayCallback {
    /**
     * Shared by all payments and replaced by each pay call, so results arriving after a second pay
     * go to the newer callback; before any pay, the forwards do nothing.
     */
    private var callBack: PayCallback? = null

    companion object {
        private var instance: WeChatPay? = null
            private set (value) {
                field = value
            }

        @JvmStatic
        fun getInstance(): WeChatPay {
            if (instance == null) {
                synchronized(WeChatPay::class.java) {
                    if (instance == null) {
                        instance = WeChatPay()
                    }
                }
            }
            return instance!!
        }
    }


    fun pay(params: WeChatPayParams?, callBack: PayCallback) {

        this.callBack =callBack
        // If WeChat is missing or too old, this reports onCancel rather than onFail and shows a
        // toast.
        if (!WeChatSdk.getInstance().isWxAppInstalled()) {
            onCancel()
            ToastUtils.showToast("您未安装微信")
            return
        }

        if (!WeChatSdk.getInstance().isWxAppSupportPay()) {
            onCancel()
            ToastUtils.showToast("微信版本过低，请更新后再试")
            return
        }

        params?.run {
            val payReq = PayReq()
            payReq.appId = WeChatSdk.getInstance().getAppId()
            payReq.partnerId = this.partnerId
            payReq.prepayId = this.prepayId
            payReq.packageValue = this.packageValue
            payReq.nonceStr = this.nonceStr
            payReq.timeStamp = this.timestamp
            payReq.sign = this.sign
            WeChatSdk.getInstance().api!!.sendReq(payReq)
        } ?: let {
            onFail("支付信息为空")
        }
    }

    override fun onSuccess(message: String?) {
        callBack?.onSuccess(message)
    }

    override fun onFail(message: String?) {
        callBack?.onFail(message)
    }

    override fun onCancel() {
        callBack?.onCancel()
    }

    override fun onPending(message: String?) {
        callBack?.onPending(message)
    }
}
