/*
 * Shows short text toasts through one shared custom-layout toast view. When notifications are
 * enabled, the view is built once from the app context, using double-checked locking, and then
 * reused. When they are disabled, the view is rebuilt on every call from the last activity on the
 * stack. showToastById resolves a string resource and then delegates to showToast.
 */
package com.bralavia.component.util

import android.annotation.SuppressLint
import android.content.Context
import com.miretor.stl.ui.toast.CustomLayoutToast
import com.miretor.stl.ui.toast.Toaster
import com.miretor.stl.util.UICompatUtils
import com.miretor.stl.util.lifecycle.ActivityStackManager
import com.bralavia.component.base.R

object ToastUtils {

    /**
     * Held in a static object and may reference an activity when notifications are off, hence the
     * lint suppression.
     */
    @SuppressLint("StaticFieldLeak")
    private var toastView: CustomLayoutToast? = null

    /**
     * Despite its name, this returns the toast view, creating or replacing it according to the
     * current notification setting.
     */
    private val context: CustomLayoutToast
        get() {
            var context: Context = AppContext.getContext()
            val enabled = Toaster.areNotificationsEnabled(context)
            if (!enabled) {
                context = ActivityStackManager.getInstance().lastActivity
            }
            if (enabled) {
                if (toastView == null) {
                    synchronized(ToastUtils::class.java) {
                        if (toastView == null) {
                            toastView = createToastView(context)
                        }
                    }
                }
            } else {
                // Rebuilt on each call so the toast is always bound to whichever activity is
                // currently last on the stack.
                synchronized(ToastUtils::class.java) { toastView = createToastView(context) }
            }
            return toastView!!
        }

    private fun createToastView(context: Context): CustomLayoutToast {
        return object : CustomLayoutToast(context) {
            override fun getLayoutId(): Int =
                R.layout.view_toast_layout
            override fun getTextViewId(): Int =
                R.id.toast_text
            override fun getIconViewId(): Int =
                -1
        }
    }

    @JvmStatic
    fun showToastById(textId: Int) {
        val text = UICompatUtils.getString(AppContext.getContext(), textId)
        showToast(text)
    }

    @JvmStatic
    fun showToast(text: String) {
        context.show(text)
    }
}
