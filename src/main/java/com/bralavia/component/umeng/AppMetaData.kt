/*
 * Reads string values from the app's own manifest meta-data through the PackageManager, using the
 * shared application context. Each call fetches the application info again, so no value is cached.
 * A missing package yields "", and a key that is absent from the meta-data yields null.
 */
package com.bralavia.component.umeng

import android.content.pm.PackageManager
import com.bralavia.component.util.AppContext

/**
 * 各种APP_KEY
 */
object AppMetaData {

    /**
     * Returns the "UMENG_APPKEY" entry. UmengSDKInit treats both null and "" as not set.
     */
    fun getAppKey(): String? {
        val context = AppContext.getContext()
        return try {
            context.packageManager
                    .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                    .metaData.getString("UMENG_APPKEY")
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    fun getMessageSecret(): String? {
        val context = AppContext.getContext()
        return try {
            context.packageManager
                    .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                    .metaData.getString("UMENG_MESSAGE_SECRET")
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    /**
     * Reads any meta-data key and removes every "appid=" occurrence from its value, so "appid=123"
     * becomes "123". A null value stays null.
     */
    fun getMetaData(key: String): String? {
        val context = AppContext.getContext()
        return try {
            context.packageManager
                    .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                    .metaData.getString(key)?.replace("appid=", "")
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

}
