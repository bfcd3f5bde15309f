/*
 * Walks the goods home after login. It checks the server's tabs, grid and feed, then a category
 * tab whose topic opens a search result, then, back on the first tab, a banner click into its
 * topic page. Between steps the driver finishes the current screen and follows back to home.
 */
package com.bralavia.taoke.home

import android.view.ViewGroup
import com.bralavia.taoke.activities.BannerTopicActivity
import com.bralavia.taoke.search.SearchGoodsResultActivity
import com.bralavia.union.AppDriver
import com.stx.xhb.xbanner.XBanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** T1 the goods home (tabs, function grid, feed, a category page and its topics' search) and T8 its banner's topic. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp") // a tall screen: every row of the short seed lists shows
class GoodsHomeTest {
    @Test
    fun showsTheServersTabsGridFeedCategoryAndBannerTopic() = AppDriver().use { d ->
        d.login("13800000011")
        assertEquals(TaokeHomeActivity::class.java, d.launch("union://app.example/taoke/show").javaClass)
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf("精选", "女装", "居家", "数码", "定点快抢", "AI购", "好货专场", "抽纸 30 包")))
        d.clickTab("居家")
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf("杯子", "收纳", "保温杯", "置物架")))
        // Clicking a topic of the category must open the search result for it.
        assertEquals(SearchGoodsResultActivity::class.java, d.clickText("杯子").javaClass)
        assertTrue(d.texts().toString(), "保温杯" in d.texts())
        d.activity.finish()
        d.follow()
        d.clickTab("精选")
        (d.view<XBanner>("banner_top").getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        d.settle()
        assertEquals(BannerTopicActivity::class.java, d.follow().javaClass)
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf("夏日清凉节", "保温杯", "速干套装", "冰丝凉席")))
    }
}
