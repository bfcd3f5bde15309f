/*
 * Logs in and opens the 9.9 topic through its app link. The first screen must show the category
 * tabs together with goods from several categories. Picking one tab must leave only that tab's
 * goods.
 */
package com.bralavia.taoke.activities

import com.bralavia.union.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** T11 the 9.9 topic: its category tabs from topic/discount99 and each tab's goods. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp") // a tall screen: every row of the short seed lists shows
class TopicNineTest {
    @Test
    fun showsTheCategoryTabsAndEachTabsGoods() = AppDriver().use { d ->
        d.login("13800000011")
        // The topic=5 query must route to TopicNineActivity.
        assertEquals(TopicNineActivity::class.java, d.launch("union://app.example/taoke/page?topic=5").javaClass)
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf("9.9包邮", "全部", "女装", "数码", "置物架", "快充数据线", "手机支架")))
        d.clickTab("数码")
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf("快充数据线", "手机支架")))
        // Goods from another tab must be gone, not merely have this tab's goods added beside them.
        assertFalse("置物架" in d.texts())
    }
}
