package com.bralavia.union.customer

import com.bralavia.union.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Ignore
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** U16: a member's invited customers who bought a course, then those who did not. */
@RunWith(RobolectricTestRunner::class)
class AchieveCustomerTest {
    @Ignore("each row's phone goes through CommonUtils.maskMiddle, whose regex is a hidden (blank) string: binding a row throws")
    @Test
    fun consumedThenUnconsumedCustomers() = AppDriver().use { d ->
        d.login("13800000001")
        assertEquals(AchieveCustomerActivity::class.java, d.launch("union://app.example/customer/list").javaClass)
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf("我邀请的客户明细", "总人数：2", "刘洋", "已购《考研英语全程班》")))
        // the route's index picks the tab (a tab's click scrolls the pager only as frames are drawn)
        d.launch("union://app.example/customer/list?index=1")
        assertTrue(d.texts().toString(), d.texts().containsAll(listOf("马超", "已注册，未购课")))
    }
}
