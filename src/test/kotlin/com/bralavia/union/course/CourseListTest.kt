/*
 * Covers CourseListActivity paging. Two taps on the price header must reload page 1 with 10 rows
 * in a new order. pullingUp drives PullRefreshLayout directly: load-more until the last page, then
 * refresh back to page 1, then load-more again.
 */
package com.bralavia.union.course

import androidx.recyclerview.widget.RecyclerView
import com.bralavia.union.AppDriver
import com.miretor.stl.pullrefresh.PullRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** U14: the course list loads, a sort change loads page 1 again in the new order, pulling up pages to the end. */
@RunWith(RobolectricTestRunner::class)
class CourseListTest {
    @Test
    fun sortByPriceReloadsTheFirstPage() = AppDriver().use { d ->
        d.login("13800000011")
        assertEquals(CourseListActivity::class.java, d.launch("union://app.example/course/list").javaClass)
        assertTrue(d.texts().contains("Excel 数据分析"))
        d.clickText("课程售价")
        // After the second tap, the first page holds a course that wasn't in view before and no
        // longer holds the first one seen.
        d.clickText("课程售价")
        assertEquals(10, d.view<RecyclerView>("recycle_view").adapter!!.itemCount)
        assertTrue(d.texts().contains("雅思 7 分计划"))
        assertFalse(d.texts().contains("Excel 数据分析"))
    }

    @Test
    fun pullingUpLoadsTheNextPagesUntilTheLastThenRefreshLoadsPage1() = AppDriver().use { d ->
        d.login("13800000023")
        d.launch("union://app.example/course/list")
        val list = d.view<RecyclerView>("recycle_view")
        val layout = d.view<PullRefreshLayout>("pull_refresh")
        // autoLoadMore reports whether a load started, and settle lets the page's reply arrive.
        assertTrue(layout.autoLoadMore()); d.settle()
        assertEquals(12, list.adapter!!.itemCount) // the stand-in's 12 courses, 10 a page: page 2 is the last
        assertFalse(layout.autoLoadMore()) // no pull-up past the last page
        assertTrue(layout.autoRefresh()); d.settle()
        // Refresh replaces the rows with page 1 alone, and after that pulling up works again.
        assertEquals(10, list.adapter!!.itemCount)
        assertTrue(layout.autoLoadMore()); d.settle()
        assertEquals(12, list.adapter!!.itemCount)
    }
}
