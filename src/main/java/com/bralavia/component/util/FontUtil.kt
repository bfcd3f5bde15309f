/*
 * Applies the bundled fonts/din-medium.otf typeface to text views and paints. The typeface is
 * loaded on first use and the cached Typeface is reused after that. Loading reads assets through
 * AppContext, so the application must already be set.
 */
package com.bralavia.component.util

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.widget.TextView
import io.github.inflationx.viewpump.ViewPumpContextWrapper

object FontUtil {

    private var typeface: Typeface? = null

    fun setTypefaceToViews(vararg tvs: TextView) {
        if (tvs.isEmpty()) {
            return
        }
        tvs.forEach{
            it.typeface = getTypeface()
        }
    }

    fun setTypefaceToPaint(paint: Paint?) {
        if (paint == null) {
            return
        }
        paint.typeface = getTypeface()
    }

    private fun getTypeface(): Typeface? {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(AppContext.getContext().assets, "fonts/din-medium.otf")
        }
        return typeface
    }

    /**
     * Wraps the context with ViewPump so that its inflation interceptors apply to views inflated
     * from it.
     */
    fun wrapContext(newBase: Context): Context {
        return ViewPumpContextWrapper.wrap(newBase)
    }
}
