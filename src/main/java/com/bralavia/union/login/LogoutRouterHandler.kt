/*
 * Handles the login/logout route. It logs the current user out only if one is logged in, then
 * reports success to any given callback, so the route completes even when nobody is logged in.
 */
package com.bralavia.union.login

import android.content.Context
import com.miretor.stl.router.RouteApplier
import com.miretor.stl.router.RouteCallback
import com.miretor.stl.router.RouteParams
import com.bralavia.union.base.user.UserHelper

/**
 * 退出登录
 */

class LogoutRouterHandler : RouteApplier {
    override fun applyRouter(context: Context, routerInfo: RouteParams, callback: RouteCallback?) {
        if (UserHelper.getInstance().isLoggedIn) {
            UserHelper.getInstance().logout()
        }

        if (callback != null) {
            callback.onSuccess()
        }
    }
}
