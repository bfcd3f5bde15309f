/*
 * Reads colours, drawables and strings from resources through ContextCompat and Context. It also
 * parses colour strings into colour ints, with -1 as the failure value, so callers have one entry
 * point for both.
 */
package com.miretor.stl.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/**
 * 资源读取兼容
 */
object UICompatUtils {

    @JvmStatic
    fun getColor(context: Context, @ColorRes id: Int): Int {
        return ContextCompat.getColor(context, id)
    }

    @JvmStatic
    fun getDrawable(context: Context, @DrawableRes id: Int): Drawable? {
        return ContextCompat.getDrawable(context, id)
    }

    @JvmStatic
    fun getString(context: Context, @StringRes id: Int): String {
        return context.getString(id)
    }

    /**
     * -1 when [color] is empty or not a colour string.
     */
    @JvmStatic
    fun parseColor(color: String?): Int {
        if (color.isNullOrEmpty()) {
            return -1
        }
        return try {
            // Trimming lets padded input such as " #FF0000 " parse. Color.parseColor throws
            // IllegalArgumentException for anything it cannot read, and that becomes -1.
            Color.parseColor(color.trim())
        } catch (e: IllegalArgumentException) {
            -1
        }
    }
}
