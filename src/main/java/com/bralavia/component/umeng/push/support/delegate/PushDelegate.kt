/*
 * A single shared object between the push SDK callbacks and app configuration. The package name
 * and token are read from and written to PushConfigHolder, and incoming messages become a link
 * opened by RouteNavigator.
 */
package com.bralavia.component.umeng.push.support.delegate

import android.content.Context
import com.alibaba.fastjson.JSON
import com.miretor.stl.util.Logger
import com.miretor.stl.util.StringUtils
import com.bralavia.component.router.RouteNavigator
import com.bralavia.component.umeng.push.config.PushConfigHolder

/**
 * Hands what the push SDK delivers to the app: the notification resource package, the device
 * token, and the messages that the app handles itself (their link is opened).
 */
class PushDelegate private constructor() {

    companion object {
        /**
         * Created eagerly with the companion, so every caller shares one instance.
         */
        private val instance = PushDelegate()

        @JvmStatic
        fun getInstance(): PushDelegate = instance
    }

    fun getResourcePackageName(): String = PushConfigHolder.getInstance().packageName

    fun onDeviceToken(deviceToken: String) {
        PushConfigHolder.getInstance().setPushToken(deviceToken)
    }

    /**
     * message is the UMessage as JSON: its "custom" text, else its "url", is opened as a route.
     */
    fun handleMessage(context: Context, message: String?) {
        // Any exception, such as one from malformed JSON, is only logged with the raw message.
        try {
            val json = JSON.parseObject(message) ?: return
            val link = json.getString("custom")
            // An empty custom falls back to url: {"custom":"","url":"x"} opens x.
            RouteNavigator.openIfNotEmpty(context, if (StringUtils.isNotEmpty(link)) link else json.getString("url"))
        } catch (e: Exception) {
            Logger.e("push message not handled: %s", message)
        }
    }
}
