/*
 * Turns any Drawable into a Bitmap. A BitmapDrawable's own bitmap is returned, and any other
 * drawable is rendered onto a new ARGB_8888 canvas.
 */
package com.miretor.stl.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * Drawable 转 Bitmap
 */
object DrawableUtils {

    /**
     * A BitmapDrawable gives its own bitmap; any other drawable is drawn at its intrinsic size
     * (1x1 when it has none). Null gives an empty 1x1 bitmap.
     */
    @JvmStatic
    fun toBitmap(drawable: Drawable?): Bitmap {
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return drawable.bitmap
        }
        val width = if (drawable != null && drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val height = if (drawable != null && drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        if (drawable != null) {
            val canvas = Canvas(bitmap)
            // Bounds cover the whole canvas so the drawable fills it. A drawable with no intrinsic
            // size is drawn into 1x1 pixels.
            drawable.setBounds(0, 0, canvas.width, canvas.height)
            drawable.draw(canvas)
        }
        return bitmap
    }
}
