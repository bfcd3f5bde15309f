/*
 * Same event set as the bitmap callback, except the loaded result arrives as a Drawable.
 */
package com.miretor.stl.glide

import android.graphics.drawable.Drawable

interface DrawableCallback {
    fun onLoadStarted(placeholder: Drawable?)
    fun onResourceReady(resource: Drawable)
    fun onLoadCleared(placeholder: Drawable?)
    fun onSizeChanged(width: Int, height: Int)
}
