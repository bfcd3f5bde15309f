/*
 * Same event set again, except the loaded image is delivered as a File.
 */
package com.miretor.stl.glide

import android.graphics.drawable.Drawable
import java.io.File

interface FileCallback {
    fun onLoadStarted(placeholder: Drawable?)
    fun onResourceReady(image: File)
    fun onLoadCleared(placeholder: Drawable?)
    fun onSizeChanged(width: Int, height: Int)
}
