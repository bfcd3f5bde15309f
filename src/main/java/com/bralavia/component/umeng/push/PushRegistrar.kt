/*
 * Starts the base push through PushManager, then registers each vendor channel whose credentials
 * are present. Xiaomi, Meizu and Oppo read their ids and keys from PushConfigHolder. Huawei and
 * Vivo are enabled only when their application meta-data entries exist. A vendor missing any
 * credential is skipped. If a PackageManager.NameNotFoundException is thrown, the remaining
 * registrations are skipped and its trace is printed.
 */
package com.bralavia.component.umeng.push

import android.content.pm.PackageManager
import com.miretor.stl.util.StringUtils
import com.bralavia.component.umeng.AppMetaData
import com.bralavia.component.umeng.push.config.PushConfigHolder
import com.bralavia.component.util.AppContext
import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.mezu.MeizuRegister
import org.android.agoo.oppo.OppoRegister
import org.android.agoo.vivo.VivoRegister
import org.android.agoo.xiaomi.MiPushRegistar

class PushRegistrar {
    fun register() {
        try {
            // Runs first and unconditionally, even when no vendor channel ends up configured.
            PushManager.getInstance().initPush()
            // 帮助 开启第三方辅助推送
            val miAppId: String? = PushConfigHolder.getInstance().getMiAppId()
            val miAppKey: String? = PushConfigHolder.getInstance().getMiAppKey()
            val meizuAppId: String? = PushConfigHolder.getInstance().getMeizuAppId()
            val meizuAppKey: String? = PushConfigHolder.getInstance().getMeizuAppKey()
            val oppoAppKey: String? = PushConfigHolder.getInstance().getOppoAppKey()
            val oppoAppSecret: String? = PushConfigHolder.getInstance().getOppoAppSecret()

            // 小米
            if (StringUtils.isNotEmpty(miAppId)
                && StringUtils.isNotEmpty(miAppKey)
            ) {
                MiPushRegistar.register(AppContext.application, miAppId, miAppKey)
            }

            // 魅族
            if (StringUtils.isNotEmpty(meizuAppId)
                && StringUtils.isNotEmpty(meizuAppKey)
            ) {

                MeizuRegister.register(
                    AppContext.application,
                    meizuAppId, meizuAppKey
                )
            }

            // Huawei
            val huaweiAppId: String? =
                AppMetaData.getMetaData("com.huawei.hms.client.appid")
            // Only the presence of the Huawei app id is checked; the value itself is not passed to
            // register.
            if (StringUtils.isNotEmpty(huaweiAppId)) {
                HuaWeiRegister.register(AppContext.application)
            }

            // Oppo
            if (StringUtils.isNotEmpty(oppoAppKey)
                && StringUtils.isNotEmpty(oppoAppSecret)
            ) {

                OppoRegister.register(
                    AppContext.application, oppoAppKey,
                    oppoAppSecret
                )
            }

            // Vivo
            val vivoApiKey: String? =
                AppMetaData.getMetaData("com.vivo.push.api_key")
            val vivoAppId: String? =
                AppMetaData.getMetaData("com.vivo.push.app_id")
            // Vivo needs both meta-data values present; as with Huawei, neither value is handed to
            // the register call.
            if (StringUtils.isNotEmpty(vivoApiKey)
                && StringUtils.isNotEmpty(vivoAppId)
            ) {

                VivoRegister.register(AppContext.application)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }
}
