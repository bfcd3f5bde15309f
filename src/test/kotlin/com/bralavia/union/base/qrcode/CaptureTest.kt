/*
 * Opens CaptureActivity through its link and feeds it pictures as if they came from the gallery.
 * pick clicks the picture button, takes the queued ACTION_PICK intent, and answers it with a Uri.
 * A QR code picture must finish the scanner with the decoded text as its result. A blank picture
 * or an unreadable Uri must each show its own toast and leave the scanner open.
 */
package com.bralavia.union.base.qrcode

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import com.bralavia.union.AppDriver
import com.miretor.stl.zxing.util.CodeUtils
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** U26: the scanner opens, and a QR code picked from the pictures is read and returned; a picture without one, or one that can't be read, says so. */
@RunWith(RobolectricTestRunner::class)
class CaptureTest {
    @Test
    fun readsTheCodeOfAPickedPicture() = AppDriver().use { d ->
        d.login("13800000011")
        val capture = d.launch("union://app.example/scanner/showscan")
        assertEquals(CaptureActivity::class.java, capture.javaClass)
        val picture = File.createTempFile("qrcode", ".png")
        // A real QR bitmap from the library's encoder, written as a PNG file so the scanner
        // decodes it from disk.
        picture.outputStream().use { CodeUtils.createQRCode("https://m.spread.example/down?spreadid=U10011", 400).compress(Bitmap.CompressFormat.PNG, 100, it) }
        pick(d, capture, Uri.fromFile(picture))
        assertTrue(capture.isFinishing)
        // The decoded text comes back under the SCAN_RESULT extra of the result intent.
        assertEquals("https://m.spread.example/down?spreadid=U10011", shadowOf(capture).resultIntent.getStringExtra("SCAN_RESULT"))
    }

    @Test
    fun aPictureWithoutACodeOrThatCantBeReadShowsItsMessage() = AppDriver().use { d ->
        d.login("13800000011")
        val capture = d.launch("union://app.example/scanner/showscan")
        val blank = File.createTempFile("blank", ".png")
        // A plain white 400x400 image is a readable picture that holds no code, which gives the
        // first message.
        blank.outputStream().use { Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        pick(d, capture, Uri.fromFile(blank))
        assertEquals("未识别出二维码内容", d.toast())
        // A remote Uri with no local file behind it gives the second message instead.
        pick(d, capture, Uri.parse("https://pictures.example/1.png"))
        assertEquals("获取图片信息异常，请重新选择。", d.toast())
        // Neither failure ends the scanner.
        assertFalse(capture.isFinishing)
    }

    /** The picture button, then the gallery's answer with [picture]. */
    private fun pick(d: AppDriver, capture: Activity, picture: Uri) {
        // performClick is used directly rather than d.click, so the pick intent stays queued for
        // the next line instead of being built by follow.
        d.view<View>("ic_right").performClick()
        val pick = shadowOf(d.app).nextStartedActivity
        assertEquals(Intent.ACTION_PICK, pick.action)
        // receiveResult delivers the Uri to onActivityResult, as the gallery's answer would.
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, Intent().setData(picture))
        d.settle()
    }
}
