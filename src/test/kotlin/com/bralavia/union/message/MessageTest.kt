/*
 * Reads the unread count from the home bubble, then opens the message list from that bubble. It
 * checks that the titles appear in server order, with unread rows in one text color and read rows
 * in another. It opens the first unread message, returns to home and expects the count to drop by
 * one.
 */
package com.bralavia.union.message

import android.widget.ListView
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.bralavia.union.AppDriver
import com.miretor.stl.ui.widget.MessageBubbleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** U19: the home bubble shows the unread count, the list shows read and unread apart, a detail opens and the count drops. */
@RunWith(RobolectricTestRunner::class)
class MessageTest {
    @Test
    fun readingAMessageDropsTheUnreadCount() = AppDriver().use { d ->
        val home = d.login("13800000001")
        d.clickText("取消") // the update that the stand-in offers
        // The count is in the bubble's private field named number, read by reflection. The same
        // Field is read again at the end.
        val count = MessageBubbleView::class.java.getDeclaredField("number").apply { isAccessible = true }
        val bubble = d.view<MessageBubbleView>("mb_home_header_msg")
        assertEquals(2, count.getInt(bubble))

        assertEquals(MessageActivity::class.java, d.click("mb_home_header_msg").javaClass)
        val list = d.view<ListView>("pull_refresh_list_view")
        val titleId = d.app.resources.getIdentifier("item_msg_title", "id", d.app.packageName)
        // Only rows that the ListView has laid out are its children, which here must cover all
        // four messages.
        val rows = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(titleId)!! }
        assertEquals(listOf("您有一笔新的推广收益", "平台服务升级通知", "新成员加入团队", "新课上线：雅思 7 分计划"), rows.map { it.text.toString() })
        // The colors are taken from a row known to be unread (0) and one known to be read (2)
        // instead of fixed values.
        val (unread, read) = rows[0].currentTextColor to rows[2].currentTextColor
        // The first two rows are unread and the last two read.
        assertEquals(listOf(unread, unread, read, read), rows.map { it.currentTextColor })
        assertTrue(unread != read)

        assertEquals(MessageDetailActivity::class.java, d.clickText("您有一笔新的推广收益").javaClass)
        assertTrue(d.texts().containsAll(listOf("消息详情", "您有一笔新的推广收益", "订单 O1001 的推广收益 259.80 元已入账，查看收益。")))
        d.opened.drop(1).forEach { it.finish() } // back to home, which resumes
        // Pausing and resuming home is what makes it show the new count; settle then lets the
        // reply arrive.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(home); callActivityOnResume(home) }
        d.settle()
        assertEquals(1, count.getInt(bubble))
    }
}
