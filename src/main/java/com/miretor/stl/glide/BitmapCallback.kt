/*
 * Callback contract for asynchronous loads that deliver a decoded Bitmap, plus placeholder and
 * size events.
 */
package com.miretor.stl.glide

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

interface BitmapCallback {
    fun onLoadStarted(placeholder: Drawable?)
    fun onResourceReady(resource: Bitmap)
    fun onLoadCleared(placeholder: Drawable?)
    fun onSizeChanged(width: Int, height: Int)
}
