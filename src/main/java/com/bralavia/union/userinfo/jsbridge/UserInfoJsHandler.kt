/*
 * Answers a web page's request for the current user's profile. For a logged-in user it replies
 * with the UserInfo under the key info. Before replying, it replaces the phone with its masked
 * form and passes the ID card through CommonUtils.removeMatches. Otherwise it replies with a
 * message.
 */
package com.bralavia.union.userinfo.jsbridge

import com.miretor.stl.web.dispatch.callback.ResultCallback
import com.bralavia.component.http.model.UserInfo
import com.bralavia.component.util.MapUtil
import com.bralavia.component.web.WebStateListener
import com.bralavia.component.web.biz.handler.BizWebHandler
import com.bralavia.component.web.widget.BizWebView
import com.bralavia.union.base.user.UserHelper
import com.bralavia.union.base.util.CommonUtils

class UserInfoJsHandler : BizWebHandler<Any?>() {
    override fun createCallBack(
        web: WebStateListener<BizWebView>,
        callBack: ResultCallback,
        arg: Any?
    ): ResultCallback {
        return if (UserHelper.getInstance().isLoggedIn) {
            val info: UserInfo = UserHelper.getInstance().userInfo
            // These assignments change the object that userInfo returned, so if UserHelper hands
            // out a shared instance, the changed values stay on it.
            info.telephone = UserHelper.getInstance().getMaskedPhone()
            info.idCard = CommonUtils.removeMatches(info.idCard)
            replyWithMap(callBack, MapUtil().add("info", info))
        } else {
            replyWithMessage(callBack, "")
        }
    }
}
