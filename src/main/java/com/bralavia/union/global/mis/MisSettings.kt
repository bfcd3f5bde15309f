/*
 * Declares init plus getters for the channel, token, device and app credentials.
 */
package com.bralavia.union.global.mis

interface MisSettings {
    fun init()

    fun getChannelId(): String?

    fun getUserToken(): String?

    fun getDeviceId(): String?

    fun getAppKey(): String?

    fun getAppSecret(): String?
}
