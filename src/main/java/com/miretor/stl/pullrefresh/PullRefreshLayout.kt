/*
 * Adds to SmartRefreshLayout one call that ends both refresh and load-more with the same success
 * flag, so a shared data callback need not know which gesture started the request.
 */
package com.miretor.stl.pullrefresh

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The app's refresh layout: SmartRefreshLayout, plus ending refresh and load-more in one call.
 */
open class PullRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SmartRefreshLayout(context, attrs) {

    /** Ends whichever of refresh and load-more is running, with the given outcome. */
    fun finishRefreshAndLoadMore(success: Boolean) {
        finishRefresh(success)
        finishLoadMore(success)
    }
}
