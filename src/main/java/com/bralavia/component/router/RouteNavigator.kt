/*
 * Gives static entry points for opening screens through Router, ActivityResultRouter or a plain
 * startActivity. Path-based open calls first expand a route path into a full URL through
 * RouterUrls. The url-based overloads pass the string on unchanged and do nothing when
 * StringUtils.isNotEmpty rejects it. The startForResult overloads narrow from class to Intent to
 * an explicit request code before reaching ActivityResultRouter.
 */
package com.bralavia.component.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.miretor.stl.router.ActivityResultRouter
import com.miretor.stl.router.ResultCallback
import com.miretor.stl.router.Router
import com.miretor.stl.router.RouteCallback
import com.miretor.stl.util.StringUtils

/**
 * Activity跳转
 */
object RouteNavigator {

    @JvmStatic
    fun open(routerPath: String) {
        Router.navigate(RouterUrls.toUrl(routerPath))
    }

    @JvmStatic
    fun open(context: Context, routerPath: String) {
        Router.navigate(context, RouterUrls.toUrl(routerPath))
    }

    @JvmStatic
    fun openIfNotEmpty(url: String?) {
        if (StringUtils.isNotEmpty(url)) {
            Router.navigate(url!!)
        }
    }

    @JvmStatic
    fun openIfNotEmpty(context: Context, url: String?) {
        if (StringUtils.isNotEmpty(url)) {
            Router.navigate(context, url!!)
        }
    }

    @JvmStatic
    fun open(context: Context, url: String?, callback: RouteCallback) {
        if (StringUtils.isNotEmpty(url)) {
            Router.navigate(context, url!!, callback)
        }
    }

    @JvmStatic
    fun open(url: String?, callback: RouteCallback) {
        if (StringUtils.isNotEmpty(url)) {
            Router.navigate(url!!, callback)
        }
    }

    @JvmStatic
    fun open(activity: Activity, url: String?, callback: ResultCallback<*>) {
        if (StringUtils.isNotEmpty(url)) {
            // The callback must also be a RouteCallback; any other ResultCallback makes this cast
            // throw ClassCastException before navigation starts.
            Router.navigate(activity, url!!, callback as RouteCallback)
        }
    }

    @JvmStatic
    fun startForResult(activity: FragmentActivity, clazz: Class<out Activity>, callback: ResultCallback<FragmentActivity>) {
        val intent = Intent(activity, clazz)
        startForResult(activity, intent, callback)
    }

    @JvmStatic
    fun startForResult(activity: FragmentActivity, intent: Intent, callback: ResultCallback<FragmentActivity>) {
        // 10000 is the request code used whenever the caller gives none.
        startForResult(activity, intent, 10000, callback)
    }

    @JvmStatic
    fun startForResult(activity: FragmentActivity, intent: Intent, requestCode: Int, callback: ResultCallback<FragmentActivity>) {
        ActivityResultRouter.startForResult(activity, intent, requestCode, callback)
    }

    @JvmStatic
    fun start(context: Context, activity: Class<out Activity>) {
        start(context, Intent(context, activity))
    }

    @JvmStatic
    fun start(context: Context, intent: Intent) {
        if (context is Activity) {
            context.startActivity(intent)
        } else {
            // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
            // Context; the flag is added to the caller's own Intent object.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
