/*
 * Asks the presenter of an activity that implements PageHost to hide its loading view. Any other
 * activity, or a null presenter, is left alone.
 */
package com.miretor.stl.util

import android.app.Activity
import com.miretor.btl.page.PageHost

/**
 * 关闭页面的加载框
 */
object LoadingHelper {

    /**
     * Hides the loading view of a page that has a message presenter; other activities have none.
     */
    @JvmStatic
    fun hideLoading(activity: Activity?) {
        if (activity is PageHost) {
            activity.getPresenter()?.hideLoading()
        }
    }
}
