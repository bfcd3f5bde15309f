/*
 * Lets a web page end the native session: a logged-in user is logged out and the page gets success
 * true.
 */
package com.bralavia.union.login.bridge

import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.util.MapUtil
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView
import com.bralavia.union.base.user.UserHelper

class LogoutHandler : BizWebHandler<Any?>() {

    override fun createCallBack(
        web: WebStateListener<BizWebView>,
        callBack: ResultCallback,
        payload: Any?
    ): ResultCallback {
        return if (UserHelper.getInstance().isLoggedIn) {
            UserHelper.getInstance().logout()
            replyWithMap(callBack, MapUtil().add("success", true))
        } else {
            // With no session, the page gets a message reply instead of the success map.
            replyWithMessage(callBack, "用户未登录")
        }
    }
}
