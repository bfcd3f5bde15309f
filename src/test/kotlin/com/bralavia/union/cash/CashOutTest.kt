/*
 * Drives the withdrawal form from the balance screen. It submits with each required field empty in
 * turn and checks the matching toast. It then submits a valid one-yuan withdrawal and checks the
 * balance stored on the server. A second withdrawal of 2.01 checks how the amount is rounded
 * before sending.
 */
package com.bralavia.union.cash

import android.view.View
import android.widget.TextView
import com.alibaba.fastjson.JSONObject
import com.bralavia.union.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** U11, U12: from the balance a member cashes 1 yuan out to Alipay; each missing field shows its message first. */
@RunWith(RobolectricTestRunner::class)
class CashOutTest {
    @Test
    fun cashOutChecksTheFormThenMovesTheBalance() = AppDriver().use { d ->
        d.login("13800000001")
        assertEquals(CashActivity::class.java, d.launch("union://app.example/cash/show").javaClass)
        assertEquals(CashOutActivity::class.java, d.click("liv_withdraw").javaClass)
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf("zhouming@alipay.example", "周明")))
        d.click("btn_apply_submit")
        assertEquals("请输入提现金额", d.toast())
        assertTrue(d.view<View>("tv_numeric_keyboard_key_1").isShown) // the safe keyboard of the amount
        // A key of the on-screen numeric keyboard types into the amount field.
        d.view<View>("tv_numeric_keyboard_key_1").performClick()
        assertEquals("1", d.view<TextView>("ed_amount").text.toString())
        // Typing an empty text clears the prefilled field so that its check fires.
        d.type("ed_alipay_account", "")
        d.click("btn_apply_submit")
        assertEquals("请输入支付宝账号", d.toast())
        d.type("ed_alipay_account", "zhouming@alipay.example")
        d.type("ed_alipay_name", "")
        d.click("btn_apply_submit")
        assertEquals("请输入支付宝对应的姓名", d.toast())
        d.type("ed_alipay_name", "周明")
        assertEquals(CashActivity::class.java, d.click("btn_apply_submit").javaClass)
        assertEquals("提现成功，请注意查收！", d.toast())
        // The stored balance is in thousandths of a yuan, so 1 yuan is 1000.
        assertEquals(1285000L - 1000L, user(d, "10001").getLongValue("balance"))
        d.click("liv_withdraw")
        d.type("ed_amount", "2.01") // in thousandths it is 2009.99...: sent as 2010
        d.click("btn_apply_submit")
        assertEquals(1285000L - 1000L - 2010L, user(d, "10001").getLongValue("balance"))
    }

    /**
     * Reads the user record straight from the server's store, so the test checks what the request
     * did rather than what a screen shows.
     */
    private fun user(d: AppDriver, id: String): JSONObject {
        val store = d.server.app.store()
        return store.getJSONArray("users").map { it as JSONObject }.first { it.getString("userId") == id }
    }
}
