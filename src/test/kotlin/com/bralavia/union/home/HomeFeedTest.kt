/*
 * Drives the logged-in home tab end to end through AppDriver. It checks the header texts and the
 * unread bubble, then walks every row of the home list. For each row it records the texts shown
 * and the activity that the row's click starts. Finally it edits the server's stored templates,
 * pulls to refresh and checks that the changed row behaves differently. The expected started
 * activities are matched by list position, so they follow the order of the templates in the
 * server's store.
 */
package com.bralavia.union.home

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.bralavia.union.AppDriver
import com.miretor.stl.pullrefresh.PullRefreshLayout
import com.miretor.stl.ui.widget.MessageBubbleView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * U5 and C9: the home tab shows the user, the unread bubble and every template type of home/index, each opening its link;
 * pulled down, it shows what the server sends then.
 */
@RunWith(RobolectricTestRunner::class)
class HomeFeedTest {
    @Test
    fun homeShowsUserBubbleAndEachTemplateOpensItsLink() = AppDriver().use { d ->
        d.login("13800000011")
        d.clickText("取消") // the update that the stand-in offers
        assertTrue(d.texts().containsAll(listOf("郑凯", "校园经理", "创盟号：U10011")))
        val bubble = d.view<MessageBubbleView>("mb_home_header_msg")
        // The count is read by reflection from the bubble's private field named number; this user
        // is expected to have 2 unread.
        assertEquals(2, MessageBubbleView::class.java.getDeclaredField("number").apply { isAccessible = true }.getInt(bubble))

        val list = d.view<RecyclerView>("home_recycler_list")
        // The id is resolved by its name at run time, so the test refers to app views by string
        // instead of through R.
        val headerLink = d.app.resources.getIdentifier("tv_header_right", "id", d.app.packageName)
        // Depth-first search that returns the view itself if it has a click listener, otherwise
        // the first clickable descendant in child order. It returns null when there is none, and
        // the !! below turns that into a test failure.
        fun clickable(v: View): View? = if (v.hasOnClickListeners()) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { clickable(g.getChildAt(it)) } }
        // Collects the text of every TextView under a view in depth-first order, so a row's texts
        // come out in layout order.
        fun texts(v: View): List<String> = if (v is TextView) listOf(v.text.toString()) else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } }.orEmpty()
        val shown = mutableListOf<String>()
        // One entry per adapter position: each row is scrolled into view, read, clicked and turned
        // into a string naming the activity it started.
        val opened = (0 until list.adapter!!.itemCount).map { p ->
            list.scrollToPosition(p)
            // Gives the scroll time to bind position p; without it
            // findViewHolderForAdapterPosition can return null and the !! fails.
            d.settle(300)
            val item = list.findViewHolderForAdapterPosition(p)!!.itemView
            shown += texts(item)
            // the text guide's own link is an http page (see the report); its header link is a route
            (if (p == 2) item.findViewById(headerLink) else clickable(item))!!.performClick()
            d.settle(300)
            // Describes the intent as the short class name plus key=value extras, so a
            // CourseListActivity start with categoryid 1 becomes "CourseListActivity
            // categoryid=1". Robolectric's nextStartedActivity also takes the intent off the
            // queue, so each row sees only its own start.
            shadowOf(d.app).nextStartedActivity.let { "${it.component!!.shortClassName.substringAfterLast('.')} ${it.extras!!.keySet().joinToString { k -> k + "=" + it.extras!!.get(k) }}" }
        }
        assertTrue(shown.toString(), shown.containsAll(listOf("推广海报", "新手指南", "三步学会分享与认领", "热门课程", "我的收益", "Python 入门到实战", "限时活动", "新课上架")))
        // Entry i is what row i opened, so reordering the server's templates changes this list.
        // Several rows open the course list with an empty categoryid.
        assertEquals(listOf("CourseListActivity categoryid=1", "CourseListActivity categoryid=", "CourseListActivity categoryid=",
            "CourseDetailActivity courseid=C05", "CourseListActivity categoryid=", "CourseDetailActivity courseid=C01",
            "CourseDetailActivity courseid=C06", "CourseDetailActivity courseid=C09"), opened)

        // the server now sends the square box with one course: pulled down, the home shows it and opens it
        val templates = d.server.app.store().getJSONArray("templates")
        // The template's index in the array is also used below as its adapter position.
        val box = templates.indexOf(templates.first { (it as JSONObject).getString("templateID") == "t_square_box" })
        // Removes the box's second course, leaving one, so the right image should no longer open
        // anything.
        templates.getJSONObject(box).getJSONArray("content").removeAt(1)
        list.scrollToPosition(0)
        // Scrolls back to the top so the pull can start. autoRefresh returns true only when a
        // refresh actually began, and settle lets the new templates load.
        assertTrue(d.view<PullRefreshLayout>("home_pull_refresh").autoRefresh()); d.settle()
        list.scrollToPosition(box)
        d.settle(300)
        val item = list.findViewHolderForAdapterPosition(box)!!.itemView
        item.findViewById<View>(d.app.resources.getIdentifier("iv_right_img", "id", d.app.packageName))!!.performClick()
        d.settle(300)
        // With a single course left, the right image starts no activity.
        assertNull(shadowOf(d.app).nextStartedActivity)
        item.findViewById<View>(d.app.resources.getIdentifier("iv_left_img", "id", d.app.packageName))!!.performClick()
        d.settle(300)
        // The left image still opens the remaining course.
        assertEquals("C05", shadowOf(d.app).nextStartedActivity.extras!!.get("courseid"))
    }
}
