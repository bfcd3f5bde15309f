/*
 * Guards routes that need a signed-in user. A logged-in user continues at once through onStart.
 * From an Activity, the login page opens and LoginResultCallback decides what happens when it
 * returns. From any other context, the route ends through onSuccess with a message.
 */
package com.bralavia.union.config

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.miretor.stl.router.NavigationCallback
import com.miretor.stl.router.RouteExecutor
import com.miretor.stl.router.RouteParams
import com.bralavia.component.router.BaseRouteCallback
import com.bralavia.component.router.RouteNavigator
import com.bralavia.component.router.RouterUrls
import com.bralavia.union.base.user.UserHelper

class PreLoginTask : RouteExecutor {

    override fun execute(context: Context, routerInfo: RouteParams, taskCallback: NavigationCallback) {
        if (UserHelper.getInstance().isLoggedIn) {
            taskCallback.onStart()
        } else if (context is Activity) {
            RouteNavigator.open(context as FragmentActivity, RouterUrls.toUrl("login/login"),
                LoginResultCallback(taskCallback))
        } else {
            taskCallback.onSuccess("login error.")
        }
    }

    private class LoginResultCallback constructor(private val taskCallback: NavigationCallback) :
        BaseRouteCallback<FragmentActivity>() {

        override fun onResult(requestActivity: FragmentActivity, requestCode: Int, resultCode: Int, data: Intent?) {
            // The route continues only when login returns RESULT_OK and the user is now logged in;
            // a cancelled or failed login finishes the route instead.
            if (resultCode == Activity.RESULT_OK && UserHelper.getInstance().isLoggedIn) {
                taskCallback.onStart()
            } else {
                taskCallback.onFinish()
            }
        }
    }
}
