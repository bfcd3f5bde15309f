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
        if (UserHelper.instance.isLoggedIn()) {
            UserHelper.instance.logout()
        }
        RouteNavigator.startActivityForResult(
            web.getActivity()!!,
            RouterUrls.toUrl("login/login"),
            object : BaseRouteCallback<BasePageActivity<*>>() {
                override fun onResult(
                    requestActivity: BasePageActivity<*>,
                    requestCode: Int,
                    responseCode: Int,
                    data: Intent?
                ) {
                    if (responseCode == Activity.RESULT_OK && UserHelper.instance.isLoggedIn()) {
                        replyWithMap(
                            callBack, MapUtil()
                                .add("success", UserHelper.instance.isLoggedIn())
                                .add("userId", UserHelper.instance.getUserId())
                                .add("token", UserHelper.instance.getToken())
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
