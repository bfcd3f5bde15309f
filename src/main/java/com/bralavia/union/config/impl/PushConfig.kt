/*
 * Push settings with every vendor key null and an empty package name. The token is only stored in
 * a private field, and both setPushToken and register write it.
 */
package com.bralavia.union.config.impl

import android.content.Context

/**
 * Push settings: the app's own package, and no vendor-channel keys (PushRegistrar skips a channel without keys).
 */
class PushConfig : com.bralavia.component.umeng.push.config.PushConfig {

    private var pushToken: String? = null

    override val packageName: String
        get() = ""

    override val miAppId: String?
        get() = null

    override val miAppKey: String?
        get() = null

    override val oppoAppKey: String?
        get() = null

    override val oppoAppSecret: String?
        get() = null

    override val meizuAppId: String?
        get() = null

    override val meizuAppKey: String?
        get() = null

    override fun setPushToken(authToken: String) {
        pushToken = authToken
    }

    /**
     * register overwrites the stored token, even with null.
     */
    override fun register(context: Context, token: String?) {
        pushToken = token
    }
}
