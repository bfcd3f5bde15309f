package com.bralavia.union.course

import androidx.recyclerview.widget.RecyclerView
import com.bralavia.union.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** U14: the course list loads, and a sort change loads page 1 again in the new order. */
@RunWith(RobolectricTestRunner::class)
class CourseListTest {
    @Test
    fun sortByPriceReloadsTheFirstPage() = AppDriver().use { d ->
        d.login("13800000011")
        assertEquals(CourseListActivity::class.java, d.launch("union://app.example/course/list").javaClass)
        assertTrue(d.texts().contains("Excel 数据分析"))
        d.clickText("课程售价")
        d.clickText("课程售价")
        assertEquals(10, d.view<RecyclerView>("recycle_view").adapter!!.itemCount)
        assertTrue(d.texts().contains("雅思 7 分计划"))
        assertFalse(d.texts().contains("Excel 数据分析"))
    }
}
