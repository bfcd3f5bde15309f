/*
 * Checks PayManager's early checks and the WeChat pay answer path as one sequence. One callback
 * collects every outcome into results. The three pay calls fail or cancel at once. The activity
 * reached through the WXPayEntryActivity alias then passes three WeChat result codes to the same
 * callback.
 */
package com.bralavia.component.pay

import android.content.Intent
import com.bralavia.union.AppDriver
import com.bralavia.union.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** C6: PayManager checks the channel and the order, and WeChat's pay answer reaches the caller as its result. */
@RunWith(RobolectricTestRunner::class)
class PayTest {
    @Test
    fun payRequestAndWeChatResultCodes() = AppDriver().use { d ->
        val activity = d.launch()
        val results = mutableListOf<String>()
        val callback = object : PayCallback {
            override fun onSuccess(message: String?) { results += "success" }
            override fun onFail(errorMessage: String?) { results += "fail $errorMessage" }
            override fun onCancel() { results += "cancel" }
            override fun onPending(pendingMessage: String?) { results += "pending" }
        }
        // An unknown channel fails with the no-channel message.
        PayManager.pay(activity, "PAYMENTTYPE_CARD", "order", callback)
        // An empty order fails even for a known channel.
        PayManager.pay(activity, "PAYMENTTYPE_ALIPAY", "", callback)
        // With WeChat not installed, the callback gets cancel and a toast is shown.
        PayManager.pay(activity, "PAYMENTTYPE_WEIXIN", """{"prepayId":"wx1"}""", callback)
        assertEquals(listOf("fail 无支付渠道", "fail 支付信息为空", "cancel"), results)
        assertEquals("您未安装微信", d.toast())
        // WeChat answers the pay request through <package>.wxapi.WXPayEntryActivity: the manifest's alias of the callback Activity
        activity.startActivity(Intent().setClassName(activity, "com.bralavia.union.wxapi.WXPayEntryActivity"))
        val weChat = d.follow() as WXEntryActivity
        // Codes 0, -2 and -1 must come out as success, cancel, and fail carrying errStr.
        for (code in listOf(0, -2, -1)) weChat.onResp(PayResp().apply { errCode = code; errStr = "e$code" })
        // drop(3) skips the entries left by the three pay calls above.
        assertEquals(listOf("success", "cancel", "fail e-1"), results.drop(3))
    }
}
