/*
 * Routes a payment request to a channel chosen by the payMethod string. The Alipay channel gets
 * the raw payInfo string, and the WeChat channel gets payInfo parsed as JSON into WeChatPayParams.
 * An empty method, an unknown method or empty payInfo is reported through callBack.onFail and
 * stops there; otherwise the chosen channel takes over reporting through the same callback.
 */
package com.bralavia.component.pay

import android.app.Activity
import com.miretor.stl.util.Logger
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.json.JsonUtils
import com.bralavia.component.pay.impl.AliPayTask
import com.bralavia.component.pay.impl.WeChatPay
import com.bralavia.component.payment.request.WeChatPayParams

/**
 * 支付管理对象
 */
object PayManager {

    @JvmStatic
    fun pay(activity: Activity, payMethod: String, payInfo: String, callBack: PayCallback) {
        if (StringUtils.isEmpty(payMethod)) {
            Logger.d("PAY -- 支付渠道不存在")
            callBack.onFail("无支付渠道")
            return
        }

        // Matching is exact, so any other value, including a different casing, falls to the else
        // branch and fails as an unknown channel.
        when (payMethod) {
            "PAYMENTTYPE_ALIPAY" -> {
                if (StringUtils.isEmpty(payInfo)) {
                    Logger.d("PAY -- 【支付宝】支付信息为空")
                    callBack.onFail("支付信息为空")
                    return
                }
                //---------调用支付宝----------
                AliPayTask(activity, payInfo, callBack).startPay()
            }
            "PAYMENTTYPE_WEIXIN" -> {
                if (StringUtils.isEmpty(payInfo)) {
                    Logger.d("PAY -- 【微信】支付信息为空")
                    callBack.onFail("支付信息为空")
                    return
                }

                // A JSON parse exception is caught here and reported via onFail instead of
                // reaching the caller.
                try {
                    val params = JsonUtils.fromJson(payInfo, WeChatPayParams::class.java)
                    //---------调用微信----------
                    WeChatPay.getInstance().pay(params, callBack)
                    return
                } catch (e: Exception) {
                    Logger.d("PAY -- 【微信】解析支付信息异常")
                    callBack.onFail("支付信息为空")
                }

            }
            else -> {
                Logger.d("PAY -- 支付渠道不存在")
                callBack.onFail("无支付渠道")
            }
        }

    }
}
