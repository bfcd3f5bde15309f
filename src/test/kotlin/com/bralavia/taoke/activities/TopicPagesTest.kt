/*
 * Opens each function-grid entry from the goods home in turn, finishing it and following back to
 * home before the next. For the rush-buy page, the default time zone is shifted so local time
 * reads 10:00:05, which makes the 10:00 slot the running one.
 */
package com.bralavia.taoke.activities

import com.bralavia.union.AppDriver
import java.util.SimpleTimeZone
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** From the goods home's function grid: T7 a topic list, T9 the great-buy sections, T10 the rush-buy time slots. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp") // a tall screen: every row of the short seed lists shows
class TopicPagesTest {
    @Test
    fun gridOpensTopicGreatBuyAndRushBuySlots() = AppDriver().use { d ->
        d.login("13800000011")
        d.launch("union://app.example/taoke/show")
        assertEquals(TopicActivity::class.java, d.clickText("AI购").javaClass)
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf("AI购", "快充数据线", "保温杯")))
        // Finishing this page and following returns the driver to the home screen for the next
        // grid entry.
        d.activity.finish()
        d.follow()
        assertEquals(GreatBuyActivity::class.java, d.clickText("好货专场").javaClass)
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf("居家必备", "抽纸 30 包", "保温杯")))
        d.activity.finish()
        d.follow()
        val day = 86_400_000L // the device's clock in the minute the 10:00 session starts (10:00:05)
        // Milliseconds to add to the current UTC time of day to reach 10:00:05, folded into the
        // range from 0 up to a day. Example: at 03:00:00 UTC it is 7 h 5 s.
        val offset = ((10 * 3_600_000L + 5_000L - System.currentTimeMillis()) % day + day) % day
        // Offsets above half a day become negative, keeping the zone between -12 h and +12 h.
        // Example: 20 h becomes -4 h.
        TimeZone.setDefault(SimpleTimeZone((if (offset > day / 2) offset - day else offset).toInt(), "rush"))
        assertEquals(RushBuyActivity::class.java, d.clickText("定点快抢").javaClass)
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf("00:00", "10:00", "12:00", "15:00", "20:00", "正在快抢中")))
        assertEquals(d.texts().toString(), 1, d.texts().count { it == "已开始" }) // 00:00 started, 10:00 running
        d.clickTab("20:00")
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf("碎花连衣裙", "蓝牙耳机")))
    }
}
