/*
 * Observer for view-bound loads that receives size changes, the loaded bitmap (possibly null) or
 * failure details.
 */
package com.miretor.stl.glide

import android.graphics.Bitmap
import android.view.View

interface ImageLoadListener {
    fun onSizeChanged(width: Int, height: Int)
    fun onBitmapLoaded(view: View, bitmap: Bitmap?)
    fun onLoadFailed(model: Any?, view: View, e: Throwable?)
}
