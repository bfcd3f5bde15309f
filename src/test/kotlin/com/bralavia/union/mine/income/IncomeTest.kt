package com.bralavia.union.mine.income

import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import com.bralavia.union.AppDriver
import java.text.SimpleDateFormat
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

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
        month.add(Calendar.MONTH, -1)
        val wheels = pickers(ShadowDialog.getLatestDialog().window!!.decorView)
        turn(wheels[0], month.get(Calendar.YEAR))
        turn(wheels[1], month.get(Calendar.MONTH))
        d.clickText("确定")
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf(label(month), "+399.80元")))
        assertFalse(d.texts().contains("+259.80元"))
        assertEquals(IncomeDetailActivity::class.java, d.clickText("+399.80元").javaClass)
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf("收益详情", "课程推广收益", "收益金额", "399.80元", "订单号", "O0901")))
    }

    private fun label(c: Calendar) = SimpleDateFormat("yyyy/MM").format(c.time)

    private fun pickers(v: View): List<NumberPicker> =
        if (v is NumberPicker) listOf(v) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { pickers(g.getChildAt(it)) } }.orEmpty()

    private fun turn(p: NumberPicker, value: Int) =
        NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java).apply { isAccessible = true }.invoke(p, value, true)
}
