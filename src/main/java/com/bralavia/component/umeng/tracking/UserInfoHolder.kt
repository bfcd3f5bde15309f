/*
 * Holds process-wide mutable user and device strings, both "" until they are assigned.
 */
package com.bralavia.component.umeng.tracking

/**
 * 记录用户的基本信息，用于页面埋点
 */
object UserInfoHolder {

    var user: String = ""

    var device: String = ""

}
