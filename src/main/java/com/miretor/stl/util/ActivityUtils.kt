/*
 * Closes the soft keyboard and clears focus for pages. cleanUp is for a page that is closing and
 * handleResume for one coming back to the foreground. Both hand the hiding to
 * KeyboardUtils.hideKeyboard(Activity).
 */
package com.miretor.stl.util

import android.app.Activity
import android.widget.EditText

/**
 * 页面关闭与回到前台时的收尾
 */
object ActivityUtils {

    /**
     * Closes the soft keyboard and drops the input focus of a page that is going away.
     */
    @JvmStatic
    fun cleanUp(activity: Activity?) {
        if (activity == null) {
            return
        }
        KeyboardUtils.hideKeyboard(activity)
        // Focus is cleared only after hiding, because hideKeyboard takes the window token from the
        // focused view.
        activity.currentFocus?.clearFocus()
    }

    /**
     * Closes a keyboard left open by an earlier page, unless an input of this page has focus.
     */
    @JvmStatic
    fun handleResume(activity: Activity?) {
        if (activity == null || activity.currentFocus is EditText) {
            return
        }
        KeyboardUtils.hideKeyboard(activity)
    }
}
