/*
 * Lazily created singleton that loads its PushConfig from ComponentConfig once, on the first
 * getInstance call, and forwards to it null-safely. Without a config, getters return null,
 * register and setPushToken do nothing, and packageName falls back to the application's own. Alias
 * calls bypass the config and go straight to PushManager.
 */
package com.bralavia.component.umeng.push.config

import android.content.Context
import com.miretor.stl.util.StringUtils
import com.bralavia.component.base.config.ComponentConfig
import com.bralavia.component.umeng.push.PushManager
import com.bralavia.component.util.AppContext

class PushConfigHolder {
    private var pushConfig: PushConfig? = null

    fun getMiAppId(): String? {
        return pushConfig?.miAppId
    }

    fun getMiAppKey(): String? {
        return pushConfig?.miAppKey
    }

    fun getMeizuAppId(): String? {
        return pushConfig?.meizuAppId
    }

    fun getMeizuAppKey(): String? {
        return pushConfig?.meizuAppKey
    }

    fun getOppoAppKey(): String? {
        return pushConfig?.oppoAppKey
    }

    fun getOppoAppSecret(): String? {
        return pushConfig?.oppoAppSecret
    }

    val packageName: String
        get() = if (pushConfig != null && !StringUtils.isEmpty(pushConfig!!.packageName)) {
            pushConfig!!.packageName
        } else AppContext.application.packageName // 默认是当前包名


    fun register(context: Context, token: String?) {
        if (pushConfig != null) {
            pushConfig!!.register(context, token)
        }
    }

    fun setPushToken(pushToken: String) {
        if (pushConfig != null) {
            pushConfig!!.setPushToken(pushToken)
        }
    }

    fun setAlias(alia: String, type: String) {
        PushManager.getInstance().setAlias(alia, type)
    }

    fun removeAlias(alia: String, type: String) {
        PushManager.getInstance().removeAlias(alia, type)
    }

    /**
     * Called only from getInstance, so the config is read once; later changes to ComponentConfig
     * are not seen.
     */
    private fun loadPushConfig() {
        pushConfig = ComponentConfig.getInstance().pushConfig
    }

    companion object {

        private var instance: PushConfigHolder? = null

        fun getInstance(): PushConfigHolder {
            if (null == instance) {
                synchronized(
                    PushConfigHolder::class.java
                ) {
                    // The second null check inside the lock keeps two racing first callers from
                    // each creating and loading an instance.
                    if (null == instance) {
                        instance = PushConfigHolder()
                        instance!!.loadPushConfig()
                    }
                }
            }
            return instance!!
        }
    }

}
