/*
 * Starts the notification click activity with the message body a push would carry. The link in the
 * body's custom field must be routed like any app link, including its category extra.
 */
package com.bralavia.component.umeng.push

import android.content.Intent
import com.bralavia.union.AppDriver
import com.bralavia.union.course.CourseListActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** S3: a tapped notification opens the link that its message carries. */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    @Test
    fun tappedNotificationOpensItsLink() = AppDriver().use { d ->
        val home = d.login("13800000011")
        // The body extra is JSON, and only its custom field holds the link to open.
        home.startActivity(Intent(home, PushNotifyClickActivity::class.java)
            .putExtra("body", """{"title":"新课","custom":"union://app.example/course/list?categoryid=1"}"""))
        val course = d.follow()
        assertEquals(CourseListActivity::class.java, course.javaClass)
        assertEquals("1", course.intent.getStringExtra("categoryid"))
    }
}
