/*
 * Opens the income screen, which starts on the current month, then picks the previous month on the
 * wheel picker and opens one income's detail. The labels are built from the machine's clock, so
 * the expected month follows the day the test runs.
 */
package com.bralavia.union.mine.income

import com.bralavia.union.AppDriver
import java.text.SimpleDateFormat
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** U17: a member's income of this month, then of last month, and one income's detail. */
@RunWith(RobolectricTestRunner::class)
class IncomeTest {
    @Test
    fun incomeOfAMonthAndItsDetail() = AppDriver().use { d ->
        d.login("13800000001")
        val month = Calendar.getInstance()
        assertEquals(IncomeActivity::class.java, d.launch("union://app.example/income/show").javaClass)
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf(label(month), "团队管理收益", "+259.80元", "+23.90元")))
        d.click("tv_month")
        // Calendar.add crosses the year boundary, for example January 2024 minus one month gives
        // December 2023.
        month.add(Calendar.MONTH, -1)
        // Calendar.MONTH is zero-based, for example 2 for March, and is passed on that way.
        d.turnWheels(month.get(Calendar.YEAR), month.get(Calendar.MONTH))
        d.clickText("确定")
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf(label(month), "+399.80元")))
        assertFalse(d.texts().contains("+259.80元"))
        assertEquals(IncomeDetailActivity::class.java, d.clickText("+399.80元").javaClass)
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf("收益详情", "课程推广收益", "收益金额", "399.80元", "订单号", "O0901")))
    }

    /**
     * Formats the month as, for example, 2024/03, the label the screen shows.
     */
    private fun label(c: Calendar) = SimpleDateFormat("yyyy/MM").format(c.time)
}
