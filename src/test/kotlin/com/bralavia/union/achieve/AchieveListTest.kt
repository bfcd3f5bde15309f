/*
 * After login, opens the achievement list for the current month and checks its heading, order
 * total and rows. It then opens the month picker, turns its year and month wheels one month back,
 * confirms, and checks that the heading and totals change to that month's figures.
 */
package com.bralavia.union.achieve

import com.bralavia.union.AppDriver
import java.text.SimpleDateFormat
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** U9: an area manager sees this month's achievement of himself and his team, then picks last month. */
@RunWith(RobolectricTestRunner::class)
class AchieveListTest {
    @Test
    fun areaManagerSeesTeamAchievementAndPicksLastMonth() = AppDriver().use { d ->
        d.login("13800000001")
        val month = Calendar.getInstance()
        assertEquals(AchieveListActivity::class.java, d.launch("union://app.example/achieve/list?recordid=&date=").javaClass)
        // label(month) builds the heading the screen must show, in yyyy/MM form, for the
        // calendar's current month.
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf(label(month), "订单总数：7笔", "周明（本人）", "郑凯")))
        d.click("tv_month")
        // Going back one month from January also moves the year back, and both wheels are set from
        // this one Calendar.
        month.add(Calendar.MONTH, -1)
        // the picker's wheels (year, month) turned as a user turns them
        d.turnWheels(month.get(Calendar.YEAR), month.get(Calendar.MONTH))
        d.clickText("确定")
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf(label(month), "订单总数：2笔", "订单数：1笔")))
    }

    private fun label(c: Calendar) = SimpleDateFormat("yyyy/MM").format(c.time)
}
