/*
 * Converts dp to pixels with the system density, rounding half away from zero. At density 2.75, 3
 * dp is 8.25, and 8.25 + 0.5 truncates to 8.
 */
package com.miretor.stl.util

import android.content.res.Resources

/**
 * dp 转 px，按系统显示密度
 */
object DensityUtils {

    @JvmStatic
    fun dp2px(dp: Float): Int {
        val px = dp * Resources.getSystem().displayMetrics.density
        return (px + if (px >= 0) 0.5f else -0.5f).toInt()
    }

    @JvmStatic
    fun dp2px(dp: Int): Int {
        return dp2px(dp.toFloat())
    }
}
