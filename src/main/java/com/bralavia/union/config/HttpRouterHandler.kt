/*
 * Routes web URLs to in-app pages. applyRouter parses the URL and drops it if there is no host.
 * Some hosts are sent to the event bus as an ActionEvent that carries the URL. Otherwise the URL
 * opens in a BizWebViewActivity through applyRoutHttp, and the callback is then told the route
 * succeeded.
 */
package com.bralavia.union.config

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.miretor.stl.eventbus.EventBusManager
import com.miretor.stl.eventbus.event.ActionEvent
import com.miretor.stl.router.ActivityResultRouter
import com.miretor.stl.router.ResultCallback
import com.miretor.stl.router.RouteCallback
import com.miretor.stl.router.UriRouteApplier
import com.bralavia.component.web.biz.activity.BizWebViewActivity
import com.bralavia.union.base.R

class HttpRouterHandler : UriRouteApplier {
    override fun applyRouter(context: Context, url: String, callback: RouteCallback?) {
        val uri = Uri.parse(url)
        if (uri == null || uri.host == null) {
            return
        }
        if (uri.host!!.contains("") || uri.host!!.contains("tmall")) {
            EventBusManager.post(ActionEvent("", url))
            return
        }
        // The fullscreen query flag defaults to false; per Uri.getBooleanQueryParameter,
        // "?fullscreen=true" gives true and "0" or "false" gives false.
        applyRoutHttp(context, url, uri.getBooleanQueryParameter("fullscreen", false), callback)
        // Success is reported right after the launch, before any activity result comes back.
        callback?.onSuccess()
    }

    private fun applyRoutHttp(context: Context, url: String, fullScreen: Boolean, callback: RouteCallback?) {
        val intent = BizWebViewActivity.newIntent(context, url)
        intent.putExtra("fullScreen", fullScreen)
        if (context is Activity) {
            if (callback == null) {
                context.startActivity(intent)
                context.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left)
                return
            } else if (callback is ResultCallback<*> && context is FragmentActivity) {
                // Only a ResultCallback on a FragmentActivity has its result routed back; any
                // other callback falls through to a plain start.
                ActivityResultRouter.startForResult(context, intent, 100, callback as ResultCallback<FragmentActivity>)
            } else {
                context.startActivity(intent)
            }
            context.overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left)
        } else {
            // A context that is not an Activity has no task to join, so Android needs
            // FLAG_ACTIVITY_NEW_TASK to start the activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

}
