/*
 * Shows and hides the soft keyboard through InputMethodManager. Showing first moves focus to the
 * view. Hiding needs only a window token, which the Activity overload takes from the focused view
 * or else the decor view.
 */
package com.miretor.stl.util

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * 软键盘显示与隐藏
 */
object KeyboardUtils {

    /**
     * Focuses [view] and opens the soft keyboard for it.
     */
    @JvmStatic
    fun showKeyboard(context: Context?, view: View?) {
        if (context == null || view == null) {
            return
        }
        // The view is made focusable first, because requestFocus fails on a view that can't take
        // focus and showSoftInput serves the focused view.
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideKeyboard(context: Context?, view: View?) {
        if (context == null || view == null) {
            return
        }
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Hides the keyboard of the focused view, or of the window when nothing has focus.
     */
    @JvmStatic
    fun hideKeyboard(activity: Activity?) {
        if (activity == null) {
            return
        }
        hideKeyboard(activity, activity.currentFocus ?: activity.window?.decorView)
    }
}
