package com.bralavia.union.base.qrcode

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import com.bralavia.union.AppDriver
import com.miretor.stl.zxing.util.CodeUtils
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** U26: the scanner opens, and a QR code picked from the pictures is read and returned. */
@RunWith(RobolectricTestRunner::class)
class CaptureTest {
    @Test
    fun readsTheCodeOfAPickedPicture() = AppDriver().use { d ->
        d.login("13800000011")
        val capture = d.launch("union://app.example/scanner/showscan")
        assertEquals(CaptureActivity::class.java, capture.javaClass)
        val picture = File.createTempFile("qrcode", ".png")
        picture.outputStream().use { CodeUtils.createQRCode("https://m.spread.example/down?spreadid=U10011", 400).compress(Bitmap.CompressFormat.PNG, 100, it) }
        d.view<View>("ic_right").performClick()
        val pick = shadowOf(d.app).nextStartedActivity
        assertEquals(Intent.ACTION_PICK, pick.action)
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        d.settle()
        assertTrue(capture.isFinishing)
        assertEquals("https://m.spread.example/down?spreadid=U10011", shadowOf(capture).resultIntent.getStringExtra("SCAN_RESULT"))
    }
}
