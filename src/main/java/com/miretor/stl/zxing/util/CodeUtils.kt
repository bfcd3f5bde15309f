/*
 * Builds QR codes with ZXing and reads them back. The two-argument createQRCode encodes the text
 * into a module matrix and paints it pixel by pixel into a bitmap. The logo overloads build on
 * that result and, when a logo is given, paste it onto a copy through addLogo. parseCode turns a
 * picture file into luminance data for the reader, which is limited to QR codes. The object keeps
 * no state between calls.
 */
package com.miretor.stl.zxing.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.NotFoundException
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/**
 * QR codes: encoding text into a square bitmap, with or without a logo in its middle, and decoding
 * the code in a picture file.
 */
object CodeUtils {

    /** Side of the logo as a share of the code's side. */
    private const val LOGO_SCALE = 0.2f

    /**
     * The matrix is requested at exactly size by size, so each (x, y) maps to one bitmap pixel. A
     * margin of 1 keeps a one-module white border. Row-major indexing y * size + x matches the
     * layout createBitmap expects with a stride of size.
     */
    @JvmStatic
    fun createQRCode(content: String, size: Int): Bitmap {
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "utf-8", EncodeHintType.MARGIN to 1,
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H)
        // Failures from encode are not caught here and reach the caller.
        val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints)
        val pixels = IntArray(size * size)
        for (y in 0 until size) {
            for (x in 0 until size) {
                pixels[y * size + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888)
    }

    /** With a null logo this is the plain code. */
    @JvmStatic
    fun createQRCode(content: String, size: Int, logo: Bitmap?): Bitmap {
        // The plain code is always built first, so every overload uses the same hints and size.
        val code = createQRCode(content, size)
        return if (logo == null) code else addLogo(code, logo)
    }

    /**
     * Gives the same result as the three-argument createQRCode; a null logo yields the plain code.
     */
    @JvmStatic
    fun createQRCodeWithLogo(content: String, size: Int, logo: Bitmap?): Bitmap = createQRCode(content, size, logo)

    /** Draws the logo, scaled to a fifth of the side, in the middle of the code; error correction H keeps it readable. */
    private fun addLogo(code: Bitmap, logo: Bitmap): Bitmap {
        // Drawing happens on a mutable copy, so the plain code bitmap is left unchanged.
        val result = code.copy(Bitmap.Config.ARGB_8888, true)
        // Example: a 500-pixel code gives side 100 and left and top 200, so the logo fills 200 to
        // 300 in both directions. The logo is stretched to that square whatever its own shape.
        val side = (code.width * LOGO_SCALE).toInt()
        val left = (code.width - side) / 2
        val top = (code.height - side) / 2
        Canvas(result).drawBitmap(logo, null, Rect(left, top, left + side, top + side), null)
        return result
    }

    /** The text of the QR code in the picture at path, or null when the picture holds none. */
    @JvmStatic
    fun parseCode(path: String): String? {
        // A file that cannot be decoded as an image returns null, just like a picture without a
        // code.
        val bitmap = BitmapFactory.decodeFile(path) ?: return null
        val pixels = IntArray(bitmap.width * bitmap.height)
        // Pixels are read row by row with a stride equal to the width, the layout
        // RGBLuminanceSource takes.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        val hints = mapOf(DecodeHintType.CHARACTER_SET to "utf-8", DecodeHintType.TRY_HARDER to true,
            DecodeHintType.POSSIBLE_FORMATS to listOf(BarcodeFormat.QR_CODE))
        return try {
            MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(source)), hints).text
        } catch (e: NotFoundException) {
            null
        }
    }
}
