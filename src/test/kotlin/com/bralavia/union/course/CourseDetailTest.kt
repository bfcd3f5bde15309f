package com.bralavia.union.course

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.bralavia.union.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** U15: a course's detail shows its QR dialog and the share panel with the server's channels. */
@RunWith(RobolectricTestRunner::class)
class CourseDetailTest {
    @Test
    fun detailShowsQrAndShare() = AppDriver().use { d ->
        d.login("13800000011")
        assertEquals(CourseDetailActivity::class.java, d.launch("union://app.example/course/detail?courseid=C01").javaClass)
        assertTrue(d.texts().any { it.startsWith("预计收益") })
        d.click("iv_qr")
        val qr = d.view<ImageView>("iv_qr", ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(ShadowDialog.getLatestDialog().isShowing && qr.drawable is BitmapDrawable)
        d.click("iv_close")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        d.click("btn_share")
        assertTrue(d.texts().containsAll(listOf("微信", "朋友圈", "复制链接")))
    }
}
