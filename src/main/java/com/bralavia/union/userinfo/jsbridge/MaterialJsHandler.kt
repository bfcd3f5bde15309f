/*
 * Handles a web page's request to open the profile page. When a user is logged in, it routes to
 * mine/material from the hosting activity. Once that page returns, it replies to the web page with
 * success true for RESULT_OK and false otherwise. When no user is logged in, it replies at once
 * with a message instead.
 */
package com.bralavia.union.userinfo.jsbridge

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

class MaterialJsHandler : BizWebHandler<Any?>() {
    override fun createCallBack(
        web: WebStateListener<BizWebView>,
        callBack: ResultCallback,
        arg: Any?
    ): ResultCallback {
        return if (UserHelper.getInstance().isLoggedIn) {
            val url = RouterUrls.toUrl("mine/material")

            // hostActivity is force-unwrapped, so a listener with no host activity throws here.
            RouteNavigator.open(web.hostActivity!!, url,
                object : BaseRouteCallback<BasePageActivity<*>>() {
                    override fun onResult(
                        requestActivity: BasePageActivity<*>,
                        requestCode: Int,
                        resultCode: Int,
                        data: Intent?
                    ) {
                        // Any result code other than RESULT_OK, RESULT_CANCELED included, reports
                        // success false.
                        if (resultCode == Activity.RESULT_OK) {
                            replyWithMap(callBack, MapUtil().add("success", true))
                        }else{
                            replyWithMap(callBack, MapUtil().add("success", false))
                        }
                    }
                })
            // The untouched callBack is returned here, and the page gets its answer only later,
            // from onResult.
            callBack
        } else {
            replyWithMessage(callBack, "")
        }
    }
}
