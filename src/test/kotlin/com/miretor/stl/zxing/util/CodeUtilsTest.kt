package com.miretor.stl.zxing.util

import android.graphics.Bitmap
import android.graphics.Color
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CodeUtilsTest {
    @get:Rule
    val folder = TemporaryFolder()

    private fun saved(bitmap: Bitmap): String {
        val file = folder.newFile()
        val png = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png)
        file.writeBytes(png.toByteArray())
        return file.path
    }

    @Test
    fun qrCodeDecodesBackToItsText() {
        val text = "https://m.spread.example/down?spreadid=42"
        assertEquals(text, CodeUtils.parseCode(saved(CodeUtils.createQRCode(text, 300))))
        val logo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        assertEquals(text, CodeUtils.parseCode(saved(CodeUtils.createQRCodeWithLogo(text, 300, logo))))
    }

    @Test
    fun pictureWithoutCodeParsesToNull() {
        val blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        assertNull(CodeUtils.parseCode(saved(blank)))
    }
}
