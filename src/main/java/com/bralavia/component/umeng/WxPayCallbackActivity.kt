/*
 * Activity that receives WeChat callbacks. It extends the share SDK's WXCallbackActivity and also
 * hands each incoming intent to WeChatSdk, so that payment responses reach onResp. That method
 * converts pay results into WeChatPay callbacks and then finishes the activity.
 */
package com.bralavia.component.umeng

import android.content.Intent
import android.os.Bundle
import com.miretor.stl.util.Logger
import com.bralavia.component.pay.impl.WeChatPay
import com.bralavia.component.pay.impl.WeChatSdk
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.umeng.socialize.weixin.view.WXCallbackActivity

open class WxPayCallbackActivity : WXCallbackActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intent = intent
        WeChatSdk.getInstance().handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so that later getIntent calls see it and not the one that created
        // the activity.
        setIntent(intent)
        WeChatSdk.getInstance().handleIntent(intent, this)
    }

    override fun onResp(baseResp: BaseResp?) {
        super.onResp(baseResp)
        // Only payment responses are forwarded to WeChatPay. Other response types, and a null
        // response, are left to super.onResp.
        if (baseResp != null && baseResp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            val errCode = baseResp.errCode
            val errMsg = baseResp.errStr
            // errCode 0 means success and -2 means cancel. -1 and every other code go to onFail
            // with errStr. For example, -3 takes the default branch.
            when (errCode) {
                0 -> {
                    Logger.d("PAY -- 【微信】支付成功")
                    WeChatPay.getInstance().onSuccess(errMsg)
                }
                -1 -> {
                    Logger.d( "PAY -- 【微信】errorMsg:$errMsg")
                    WeChatPay.getInstance().onFail(errMsg)
                }
                -2 -> {
                    Logger.d("PAY -- 【微信】支付取消")
                    WeChatPay.getInstance().onCancel()
                }
                else -> {
                    Logger.d("PAY -- 【微信】默认处理，errorMsg:$errMsg")
                    WeChatPay.getInstance().onFail(errMsg)
                }
            }
        }
        // Runs for every response, including null and non-payment ones, so the activity never
        // stays open after a callback.
        finish()
    }

}
