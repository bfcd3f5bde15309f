/*
 * Answers a web page's query for the current session with isLogin, userId and token read from
 * UserHelper, replying straight away without opening any page.
 */
package com.bralavia.union.login.bridge

import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.util.MapUtil
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView
import com.bralavia.union.base.user.UserHelper

class LoginStatusHandler : BizWebHandler<Any?>() {

    override fun createCallBack(
        web: WebStateListener<BizWebView>,
        callBack: ResultCallback,
        payload: Any?
    ): ResultCallback {
        // The reply is built and returned in one step, unlike the login handler, which defers its
        // reply.
        return replyWithMap(
            callBack, MapUtil()
                .add("isLogin", UserHelper.getInstance().isLoggedIn)
                .add("userId", UserHelper.getInstance().userId)
                .add("token", UserHelper.getInstance().token)
        )
    }
}
