/*
 * Supplies page-tracking data for one FragmentActivity: the activity's class name and title, a
 * module name and optional URL passed in by the caller, the referrer module and page taken from
 * the previous activity on ActivityStack, the user id from HttpConfig and a hashed device id.
 * params gathers every property into one map. track sends an event through BuriedPointTracker,
 * with or without that map. The referrer getters both read and write UserInfoHolder, so what they
 * return depends on which tracker read them earlier.
 */
package com.bralavia.component.page

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.miretor.stl.util.StringUtils
import com.miretor.stl.util.hash.HashUtils
import com.bralavia.component.http.config.HttpConfig
import com.bralavia.component.umeng.tracking.BuriedPointTracker
import com.bralavia.component.umeng.tracking.PageInfo
import com.bralavia.component.umeng.tracking.UserInfoHolder
import com.bralavia.component.util.AppContext
import com.ta.utdid2.device.UTDevice
import java.util.Locale

/**
 * 页面上报信息
 * module 模板
 * page 页
 * moduleReferer / pageReferer 来源页面的模板和页
 */
class PageTracker @JvmOverloads constructor(
    private val activity: FragmentActivity,
    private val pageModule: String,
    private val webUrl: String = ""
) : PageInfo {

    override val context: Context
        get() {
        return activity
    }

    /**
     * Reading this property has a side effect: when the module changes, it stores the previous
     * module in UserInfoHolder.user. Example: A in module "home" opens B in "shop", so B returns
     * "home" and stores it. C, also in "shop" and opened from B, then returns the stored "home".
     * The result is empty when there is no previous BasePageActivity.
     */
    override val moduleReferer: String
        get() {
        var referModule = ""

        // The previous activity must be a BasePageActivity; any other type is skipped.
        if (ActivityStack.getPreviousActivity<FragmentActivity>() != null) {
            val basePageActivity =
                ActivityStack.getPreviousActivity<FragmentActivity>() as? BasePageActivity<*>
            if (basePageActivity != null) {
                val preModule = basePageActivity.getModuleName()
                if (StringUtils.isEqual(pageModule, preModule)) {//表示模块和之前的页面模块没有变化，可以给默认的referer
                    referModule = UserInfoHolder.user//S页从B页返回后，reference为上一次的值
                } else {//A页->B页，referrer为A页面Module
                    referModule = preModule
                    UserInfoHolder.user = referModule
                }
            }
        }

        return referModule
    }

    override val pageReferer: String
        get() {
        var referPage = ""
        if (ActivityStack.getPreviousActivity<FragmentActivity>() != null) {
            val basePageActivity =
                ActivityStack.getPreviousActivity<FragmentActivity>() as? BasePageActivity<*>
            if (basePageActivity != null) {
                val preModule = basePageActivity.getModuleName()
                // The referrer page is the previous activity's simple class name. It is kept in
                // UserInfoHolder.device and reused under the same same-module rule as
                // moduleReferer.
                val prePage = basePageActivity.javaClass.simpleName
                if (StringUtils.isEqual(pageModule, preModule)) {//表示模块和之前的页面模块没有变化，可以给默认的referer
                    referPage = UserInfoHolder.device//S页从B页返回后，reference为上一次的值
                } else {//A页->B页，referrer为A页面
                    referPage = prePage
                    UserInfoHolder.device = referPage
                }
            }
        }
        return referPage
    }

    override val module: String
        get() {// 模板
        return pageModule
    }

    override val page: String
        get() {
        return activity.javaClass.simpleName
    }

    override val pageTitle: String
        get() {
        return if (activity.title != null) activity.title.toString() else ""
    }

    override val pageUrl: String
        get() {
        return webUrl
    }

    override val params: Map<String, Any>
        get() {
        // Building this map runs both referrer getters, so each read can update UserInfoHolder. A
        // null user or device becomes an empty string.
        val traceParams = HashMap<String, Any>()
        traceParams["moduleReferer"] = moduleReferer
        traceParams["module"] = module
        traceParams["pageReferer"] = pageReferer
        traceParams["page"] = page
        traceParams["pageTitle"] = pageTitle
        traceParams["pageUrl"] = pageUrl
        traceParams["user"] = user ?: ""
        traceParams["device"] = device ?: ""
        return traceParams
    }

    override val user: String?
        get() {
        // Blank when userId is empty.
        return if (StringUtils.isNotEmpty(HttpConfig.getInstance().userId)) HttpConfig.getInstance().userId else ""
    }

    override val device: String?
        get() {
        val utdid = UTDevice.getUtdid(AppContext.getContext())
        // The UTDID is lower-cased with the default locale before hashing, so the reported device
        // value is the hash, never the raw id.
        return HashUtils.hash(utdid.lowercase(Locale.getDefault()))
    }

    /**
     * 跟踪事件
     *
     * @param eventId
     * @param addition
     */
    fun track(eventId: String, addition: MutableMap<String, Any>?) {
        // With a map, params are merged into the caller's own map before sending, and they
        // overwrite any keys of the same name. With null, the event is sent without parameters.
        addition?.let {
            it.putAll(params)
            BuriedPointTracker.trackEventWithParams(eventId, it)
        } ?: BuriedPointTracker.trackEvent(eventId)
    }

    /**
     * 跟踪事件
     *
     * @param eventId
     */
    fun track(eventId: String) {
        track(eventId, null)
    }
}
