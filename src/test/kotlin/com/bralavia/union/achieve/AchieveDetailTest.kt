/*
 * After login, opens the achievement list through its link and taps the order-detail text of the
 * first matching row. It checks that AchieveDetailActivity shows the month's order count, the paid
 * state, the course and the order number that the server returns.
 */
package com.bralavia.union.achieve

import com.bralavia.union.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** U10: from his row of the achievement list, a manager opens his orders of the month. */
@RunWith(RobolectricTestRunner::class)
class AchieveDetailTest {
    @Test
    fun ownRowOpensTheMonthsOrders() = AppDriver().use { d ->
        d.login("13800000001")
        d.launch("union://app.example/achieve/list?recordid=&date=")
        assertEquals(AchieveDetailActivity::class.java, d.clickText("订单明细").javaClass)
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf("详情", "订单总数：2笔", "已支付", "考研英语全程班", "订单号", "O1001")))
    }
}
