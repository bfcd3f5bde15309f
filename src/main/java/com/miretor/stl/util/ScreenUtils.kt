/*
 * Reads the width and height in pixels from the display metrics of the given context's resources.
 */
package com.miretor.stl.util

import android.content.Context

/**
 * 屏幕尺寸（像素）
 */
object ScreenUtils {

    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    @JvmStatic
    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }
}
