/*
 * Bridge handler that, when a web page asks for login, ends any current session, opens the native
 * login page and later answers the page with the outcome. createCallBack starts the navigation and
 * returns at once; the reply is sent later, from the route callback, when the login page finishes.
 */
package com.bralavia.union.login.bridge

import android.app.Activity
import android.content.Intent
import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.page.BasePageActivity
import com.bralavia.component.router.BaseRouteCallback
import com.bralavia.component.router.RouteNavigator
import com.bralavia.component.router.RouterUrls
import com.bralavia.component.util.MapUtil
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView
import com.bralavia.union.base.user.UserHelper

class LoginHandler : BizWebHandler<Any?>() {

    override fun createCallBack(
        web: WebStateListener<BizWebView>,
        callBack: ResultCallback,
        payload: Any?
    ): ResultCallback {
        // The existing session is ended first, so a success reply can only come from a login made
        // on the page opened here.
        if (UserHelper.getInstance().isLoggedIn) {
            UserHelper.getInstance().logout()
        }
        RouteNavigator.open(
            web.hostActivity!!,
            RouterUrls.toUrl("login/login"),
            object : BaseRouteCallback<BasePageActivity<*>>() {
                override fun onResult(
                    requestActivity: BasePageActivity<*>,
                    requestCode: Int,
                    responseCode: Int,
                    data: Intent?
                ) {
                    // Both RESULT_OK and a logged-in user are required; a cancelled page, or
                    // RESULT_OK without a session, gets success false.
                    if (responseCode == Activity.RESULT_OK && UserHelper.getInstance().isLoggedIn) {
                        replyWithMap(
                            callBack, MapUtil()
                                .add("success", UserHelper.getInstance().isLoggedIn)
                                .add("userId", UserHelper.getInstance().userId)
                                .add("token", UserHelper.getInstance().token)
                        )
                    } else {
                        replyWithMap(
                            callBack, MapUtil()
                                .add("success", false)
                        )
                    }
                }
            })
        return callBack
    }
}
