/*
 * Data for one page view in enter/leave tracking. UmengBuriedTracker copies each field except
 * context and params into the "Event_PageTrack" parameters. It stores a null title, user or device
 * as "", and leaves out an empty pageUrl only on leave.
 */
package com.bralavia.component.umeng.tracking

import android.content.Context

interface PageInfo {

    /**
     * Activity（或者Fragment所在的Activity）的context
     */
    val context: Context

    /**
     * 上一个模块或者页面的识别代码
     */
    val moduleReferer: String

    /**
     * 当前模块的识别代码
     */
    val module: String

    /**
     * 上一个页面的识别代码
     */
    val pageReferer: String

    /**
     * 当前页面的识别代码
     */
    val page: String

    /**
     * 当前页面的标题
     */
    val pageTitle: String?

    /**
     * 当前用户的id,不能用用户的敏感信息
     */
    val user: String?

    /**
     * 当前用户的设备标识（安卓：deviceToken  IOS：imei）
     */
    val device: String?

    /**
     * 当前页面的路径参数
     */
    val pageUrl: String

    /**
     * 页面的其他参数
     */
    val params: Map<String, Any>

}
