/*
 * Decides where a login check leads. If a HomeActivity is already alive, the start URL is opened
 * directly; otherwise the user's login state picks a login page or the home tab route carrying the
 * start URL. checkLogin stores the activity, start URL and callback in fields before dispatching,
 * so the private helpers read those fields rather than parameters. Being logged in here means a
 * HomeActivity is on the activity stack, and logout finishes that activity.
 */
package com.bralavia.union.home.tab

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.miretor.stl.util.EncodeUtils
import com.miretor.stl.util.StringUtils
import com.bralavia.component.page.ActivityStack
import com.bralavia.component.router.RouteNavigator
import com.bralavia.component.router.RouterUrls
import com.bralavia.union.base.user.UserHelper
import com.bralavia.union.home.api.HomeMisIndex

class HomeNavigator : HomeMisIndex {

    private var startUrl: String? = null
    private var callback: HomeMisIndex.LoginCallback? = null
    private var activity: FragmentActivity? = null

    /**
     * Each call overwrites all three fields, so a later call replaces the activity and callback
     * held from an earlier one.
     */
    override fun checkLogin(activity: FragmentActivity, startUrl: String, callback: HomeMisIndex.LoginCallback) {
        this.startUrl = startUrl
        this.callback = callback
        this.activity = activity
        dispatchStart()
    }

    override fun isLoggedIn(): Boolean {
        return ActivityStack.isActivityAlive(HomeActivity::class.java)
    }

    override fun logout() {
        ActivityStack.finishActivity(HomeActivity::class.java)
    }

    /**
     * The callback runs after the route request is issued, whichever branch was taken; with no
     * callback set, nothing is reported.
     */
    private fun dispatchStart() {
        if (isLoggedIn()) {
            openHomeRoute()
        } else {
            routeAfterLogin(activity)
        }
        if (callback != null) {
            callback!!.onLoginFinished(activity)
        }
    }

    private fun routeAfterLogin(activity: Activity?) {
        if (activity != null) {
            // Not logged in goes to "login/login". A status of "unactivite" goes to
            // "login/nounion". Any other status opens the first home tab, passing startUrl
            // (encoded, as RouterUrls leaves values to its callers) as actionUrl with animation on.
            if (UserHelper.getInstance().isLoggedIn) {
                if (StringUtils.isEqual(
                        UserHelper.getInstance().userInfo.userStatus,
                        "unactivite"
                    )
                ) {
                    RouteNavigator.open(activity, "login/nounion")
                } else {
                    RouteNavigator.openIfNotEmpty(
                        activity, RouterUrls.newBuilder("home/tab")
                            .put("index", 0L)
                            .put("actionUrl", EncodeUtils.encode(startUrl))
                            .put("animation", true)
                            .toString()
                    )
                }
            } else {
                RouteNavigator.open(activity, "login/login")
            }
        }
    }

    /**
     * A null or empty startUrl opens nothing, leaving the already-alive home screen as it is.
     */
    private fun openHomeRoute() {
        val current = activity
        if (current != null && StringUtils.isNotEmpty(startUrl)) {
            RouteNavigator.openIfNotEmpty(current, startUrl)
        }
    }
}
