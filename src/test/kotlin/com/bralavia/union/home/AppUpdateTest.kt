/*
 * After login, checks that the update dialog shows the version, its notes and both buttons. It
 * presses the upgrade button, then checks the progress and total texts and the ACTION_VIEW install
 * intent with the package-archive type. Finally it reads the package back through that intent's
 * Uri.
 */
package com.bralavia.union.home

import android.content.Intent
import android.widget.TextView
import com.bralavia.union.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** S4: the stand-in offers a newer version; the dialog shows it, the package downloads with progress and the install goes out. */
@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {
    @Test
    fun newerVersionDownloadsAndInstalls() = AppDriver().use { d ->
        d.login("13800000011")
        // The update dialog shows over home right after login.
        assertTrue(d.texts().containsAll(listOf("发现新版本v2.1.0", "1. 新增消息中心\n2. 提现到账更快", "取消", "立即升级")))
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        fun view(id: String) = dialog.findViewById<TextView>(d.app.resources.getIdentifier(id, "id", d.app.packageName))!!
        // Both fields are taken from the dialog before the click and read after the download.
        val (progress, total) = view("now_download") to view("total_download")
        view("dialog_btn_right").performClick() // not d.click: no Activity of the test's device installs packages
        d.settle()
        // The downloaded package is so small that its size rounds to 0.00 MB while progress
        // reaches 100%.
        assertEquals("100%(0.00 MB)", progress.text.toString())
        assertEquals("共:0.00 MB", total.text.toString())
        val install = shadowOf(d.app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The package is read back through the install Uri and unzipped. Its first entry must
        // start with the name and the offered version.
        val apk = d.app.contentResolver.openInputStream(install.data!!)!!.use { java.util.zip.ZipInputStream(it).apply { nextEntry }.readBytes() }
        assertTrue(String(apk).startsWith("union 2.1.0"))
    }
}
