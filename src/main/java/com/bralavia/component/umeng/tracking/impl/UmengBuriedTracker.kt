/*
 * Implements BuriedTracker on top of MobclickAgent. Page enter and leave build a new parameter map
 * from PageInfo and send it as the custom event "Event_PageTrack", with pageAction set to "enter"
 * or "leave". Both go through trackEventWithParams, which also logs the map as JSON. Resume and
 * pause pair a named page start or end with the activity session call. The remaining event and
 * error methods pass straight to MobclickAgent.
 */
package com.bralavia.component.umeng.tracking.impl

import android.content.Context
import com.miretor.stl.util.Logger
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.json.JsonUtils
import com.bralavia.component.umeng.tracking.BuriedPage
import com.bralavia.component.umeng.tracking.BuriedTracker
import com.bralavia.component.umeng.tracking.PageInfo
import com.bralavia.component.util.AppContext
import com.umeng.analytics.MobclickAgent

class UmengBuriedTracker : BuriedTracker {

    override fun trackPageEnter(pageBuried: PageInfo) {
        // A fresh map for each call. Null title, user and device are stored as "", so those keys
        // are always present.
        val params = HashMap<String, Any>()
        // 上一个模块或者页面的识别代码
        params["moduleReferer"] = pageBuried.moduleReferer
        // 当前模块的识别代码
        params["module"] = pageBuried.module
        // 上一个页面的识别代码
        params["pageReferer"] = pageBuried.pageReferer
        // 当前页面的识别代码
        params["page"] = pageBuried.page
        // 当前页面的标题
        params["pageTitle"] = pageBuried.pageTitle ?: ""
        // 当前页面的路径参数
        params["pageUrl"] = pageBuried.pageUrl
        // 当前用户的id,不能用用户的敏感信息
        params["user"] = pageBuried.user ?: ""
        // 当前用户的设备标识（安卓：deviceToken  IOS：imei）
        params["device"] = pageBuried.device ?: ""
        // 用户在该页面的行为：
        // enter表示进入该页面、leave表示离开该页面
        params["pageAction"] = "enter"
        // Sends with the application context from AppContext, not pageBuried.context.
        trackEventWithParams(AppContext.getContext(), "Event_PageTrack", params)
    }

    override fun trackPageLeave(pageBuried: PageInfo) {
        val params = HashMap<String, Any>()
        // 上一个模块或者页面的识别代码
        params["moduleReferer"] = pageBuried.moduleReferer
        // 当前模块的识别代码
        params["module"] = pageBuried.module
        // 上一个页面的识别代码
        params["pageReferer"] = pageBuried.pageReferer
        // 当前页面的识别代码
        params["page"] = pageBuried.page
        // 当前页面的标题
        params["pageTitle"] = pageBuried.pageTitle ?: ""
        // 当前页面的路径参数
        if (StringUtils.isNotEmpty(pageBuried.pageUrl)) {
            // Unlike enter, which always adds pageUrl even when it is "", leave leaves the key out
            // for an empty url.
            params["pageUrl"] = pageBuried.pageUrl
        }
        // 当前用户的id,不能用用户的敏感信息
        params["user"] = pageBuried.user ?: ""
        // 当前用户的设备标识（安卓：deviceToken  IOS：imei）
        params["device"] = pageBuried.device ?: ""
        // 用户在该页面的行为
        params["pageAction"] = "leave"
        trackEventWithParams(AppContext.getContext(), "Event_PageTrack", params)
    }

    /**
     * Starts the named page before resuming the activity session. The same pageName must later
     * reach onPageEnd to close this page view.
     */
    override fun onPageResume(buriedName: BuriedPage) {
        MobclickAgent.onPageStart(buriedName.pageName)
        MobclickAgent.onResume(buriedName.hostActivity)
        Logger.v("onResume buriedName= ${buriedName.pageName}")
    }

    /**
     * Mirrors onPageResume: it ends the named page first, then pauses the activity session.
     */
    override fun onPagePause(buriedName: BuriedPage) {
        MobclickAgent.onPageEnd(buriedName.pageName)
        MobclickAgent.onPause(buriedName.hostActivity)
        Logger.v("onPause buriedName= ${buriedName.pageName}")
    }


    override fun trackEvent(context: Context, eventId: String) {
        MobclickAgent.onEvent(context, eventId)
    }

    override fun trackEventWithDesc(context: Context, eventId: String, eventDesc: String) {
        MobclickAgent.onEvent(context, eventId, eventDesc)
    }

    override fun trackEventWithParams(context: Context, eventId: String, eventParams: Map<String, Any>) {
        // The map is sent as-is. Non-string values such as numbers are passed through unchanged.
        MobclickAgent.onEventObject(context, eventId, eventParams)
        // Logged after sending, and the map is serialized to JSON on every call, including page
        // enter and leave.
        Logger.d("umeng buried eventAction=%s params=%s", eventId, JsonUtils.toJson(eventParams))
    }

    override fun reportError(context: Context, error: String) {
        MobclickAgent.reportError(context, error)
    }

    override fun reportException(context: Context, e: Throwable) {
        // Uses the Throwable overload, unlike reportError, which sends a plain string.
        MobclickAgent.reportError(context, e)
    }

}
