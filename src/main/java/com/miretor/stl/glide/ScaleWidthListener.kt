/*
 * Sets the view's layout width to the given value and scales its height to keep the loaded
 * bitmap's aspect ratio. Failures and size events are ignored.
 */
package com.miretor.stl.glide

import android.graphics.Bitmap
import android.view.View

/**
 * 设置指定宽度, 按比例缩放高度
 */
class ScaleWidthListener(private val width: Int) : ImageLoadListener {

    override fun onBitmapLoaded(view: View, bitmap: Bitmap?) {
        val lp = view.layoutParams
        // A zero bitmap width would make the division below fail, and a zero target width leaves
        // the layout untouched.
        if (bitmap == null || bitmap.width == 0 || width == 0) {
            return
        }
        lp.width = width
        // Integer math truncates: a width of 300 with an 800x600 bitmap gives 300*600/800 = 225.
        lp.height = width * bitmap.height / bitmap.width
        view.layoutParams = lp
    }

    override fun onLoadFailed(model: Any?, view: View, e: Throwable?) {
    }

    override fun onSizeChanged(width: Int, height: Int) {
    }
}
