/*
 * Supplies the package name and vendor push credentials, and receives the push token and
 * registration calls forwarded by PushConfigHolder.
 */
package com.bralavia.component.umeng.push.config

import android.content.Context

/**
 * desc  :....消息推送配置
 */

interface PushConfig {
    val packageName: String

    val miAppId: String?

    val miAppKey: String?

    val oppoAppKey: String?

    val oppoAppSecret: String?

    val meizuAppId: String?

    val meizuAppKey: String?

    fun setPushToken(authToken: String)

    fun register(context: Context, token: String?)
}
