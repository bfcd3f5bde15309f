/*
 * Opens a course's detail through its link and checks the income line. It checks that some WebView
 * last loaded the course's page. It opens the QR dialog and checks that its image is a bitmap,
 * closes it, and opens the share panel, which must list the channels.
 */
package com.bralavia.union.course

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import com.bralavia.union.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** U15: a course's detail shows its web page, its income, its QR dialog and the share panel with the server's channels. */
@RunWith(RobolectricTestRunner::class)
class CourseDetailTest {
    @Test
    fun detailShowsQrAndShare() = AppDriver().use { d ->
        d.login("13800000011")
        assertEquals(CourseDetailActivity::class.java, d.launch("union://app.example/course/detail?courseid=C01").javaClass)
        assertTrue(d.texts().any { it.startsWith("预计收益") })
        // The tree is walked because the WebView may sit in any container.
        fun webViews(v: View): List<WebView> = if (v is WebView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { webViews(v.getChildAt(it)) } else emptyList()
        // lastLoadedUrl is the URL the WebView was last told to load. Only its path ending is
        // checked, since the host is the server's.
        assertTrue(webViews(d.activity.window.decorView).any { shadowOf(it).lastLoadedUrl.endsWith("/h5/course/C01") })
        d.click("iv_qr")
        // iv_qr exists in the dialog as well as on the screen, so the dialog's window is searched.
        val qr = d.view<ImageView>("iv_qr", ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(ShadowDialog.getLatestDialog().isShowing && qr.drawable is BitmapDrawable)
        // d.click finds iv_close in the showing dialog before looking at the screen.
        d.click("iv_close")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        d.click("btn_share")
        assertTrue(d.texts().containsAll(listOf("微信", "朋友圈", "复制链接")))
    }
}
