/*
 * Opens the spread id page by route and checks the member number and the QR image. The copy button
 * must put the number on the clipboard and show a toast.
 */
package com.bralavia.union.spread

import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.bralavia.union.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** U21: my spread id with its QR code, copied on "复制". */
@RunWith(RobolectricTestRunner::class)
class MySpreadIdTest {
    @Test
    fun showsTheIdAndItsQrAndCopiesIt() = AppDriver().use { d ->
        d.login("13800000011")
        d.launch("union://app.example/spread/spreadid")
        assertTrue(d.texts().contains("U10011"))
        // A BitmapDrawable means that a bitmap was set on the view.
        assertTrue(d.view<ImageView>("iv_qr").drawable is BitmapDrawable)
        d.click("btn_copy")
        val clip = d.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Reads the clipboard's first item; a null anywhere in the chain fails the comparison.
        assertEquals("U10011", clip.primaryClip?.getItemAt(0)?.text?.toString())
        assertEquals("复制成功", d.toast())
    }
}
