/*
 * Handles the home/tab route. A non-negative index either starts the home screen afresh or, when
 * clearflag is false or the home screen is already in front, only switches the tab. Negative
 * indexes are ignored, and the route callback is never invoked.
 */
package com.bralavia.union.home.tab

import android.content.Context
import com.miretor.stl.router.RouteApplier
import com.miretor.stl.router.RouteCallback
import com.miretor.stl.router.RouteParams
import com.miretor.stl.util.lifecycle.ActivityStackManager

class HomeRouterHandler : RouteApplier {

    override fun applyRouter(context: Context, routerInfo: RouteParams, callback: RouteCallback?) {
        val bundle = routerInfo.toBundle()
        // A missing index reads as 0 from the bundle, so the first tab is the default.
        val index = bundle.getInt("index")
        if (index >= 0) {
            val animated = bundle.getBoolean("animation", false)
            var clearFlag = bundle.getBoolean("clearflag", true)
            // Already on the home screen: only switch the tab in place.
            if (ActivityStackManager.getInstance().currentActivity is HomeActivity) {
                clearFlag = false
            }
            val actionUrl = bundle.getString("actionUrl")
            if (clearFlag) {
                HomeActivity.startHome(
                    context,
                    index,
                    animated,
                    actionUrl
                )
            } else {
                HomeActivity.postTabChange(index)
            }
        }
    }
}
