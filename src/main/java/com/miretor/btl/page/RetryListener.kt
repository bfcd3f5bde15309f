package com.miretor.btl.page

import android.view.View

/**
 * The clicked View is passed in, so one listener can serve several retry buttons.
 */
interface RetryListener {
    /**
     * Called when retry
     *
     * @param view the view 视图
     */
    fun onRetryClick(view: View)
}
