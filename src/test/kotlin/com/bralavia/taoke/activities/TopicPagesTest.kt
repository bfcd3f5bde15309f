package com.bralavia.taoke.activities

import com.bralavia.union.AppDriver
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
        d.activity.finish()
        d.follow()
        assertEquals(GreatBuyActivity::class.java, d.clickText("好货专场").javaClass)
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf("居家必备", "抽纸 30 包", "保温杯")))
        d.activity.finish()
        d.follow()
        assertEquals(RushBuyActivity::class.java, d.clickText("定点快抢").javaClass)
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf("00:00", "10:00", "12:00", "15:00", "20:00", "正在快抢中")))
        d.clickTab("20:00")
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf("碎花连衣裙", "蓝牙耳机")))
    }
}
