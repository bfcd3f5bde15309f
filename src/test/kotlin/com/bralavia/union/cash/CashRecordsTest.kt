/*
 * Opens the balance through its link and goes to its records list. It checks that the two
 * withdrawal amounts show, then taps one and checks that the detail screen shows that record's
 * amount, account, state and number.
 */
package com.bralavia.union.cash

import com.bralavia.union.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** U13: the balance's records list the member's cash-outs; a record opens its detail. */
@RunWith(RobolectricTestRunner::class)
class CashRecordsTest {
    @Test
    fun recordsListTheCashOutsAndOpenTheirDetail() = AppDriver().use { d ->
        d.login("13800000001")
        d.launch("union://app.example/cash/show")
        assertEquals(CashRecodeActivity::class.java, d.click("liv_balance_detail").javaClass)
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf("明细", "提现到支付宝", "-500.00元", "-300.00元")))
        assertEquals(CashRecodeDetailActivity::class.java, d.clickText("-500.00元").javaClass)
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf("明细详情", "提现金额", "500.00元", "zhouming@alipay.example", "已到账", "C20002")))
    }
}
