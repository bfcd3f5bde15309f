/*
 * Runs the SDK start-up when the AutoBowArrow target "init_umeng_sdk" is shot. It checks both
 * manifest keys, calls UMConfigure.init with the key, channel, phone device type and message
 * secret, and then runs analytics setup, push registration and platform initialization in that
 * order.
 */
package com.bralavia.component.umeng

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.miretor.stl.util.Logger
import com.miretor.stl.util.StringUtils
import com.bralavia.component.umeng.push.PushRegistrar
import com.bralavia.component.umeng.share.platform.PlatformInitializer
import com.bralavia.component.umeng.tracking.AnalyticsSetup
import com.bralavia.component.util.AppContext
import com.bralavia.component.util.ChannelUtil
import com.umeng.commonsdk.UMConfigure

@AutoBowArrow(target = "init_umeng_sdk")
class UmengSDKInit : IAutoBowArrow {
    override fun shoot() {
        // If either value is null or empty, it logs and returns, so init and the three setup steps
        // are all skipped.
        if (StringUtils.isEmpty(AppMetaData.getAppKey()) ||
                StringUtils.isEmpty(AppMetaData.getMessageSecret())) {
            Logger.e("未设置友盟appKey")
            return
        }

        UMConfigure.init(AppContext.getContext(), AppMetaData.getAppKey(), ChannelUtil.channel, UMConfigure.DEVICE_TYPE_PHONE, AppMetaData.getMessageSecret())

        // These three steps run only after UMConfigure.init has been called.
        AnalyticsSetup().setup()
        PushRegistrar().register()
        PlatformInitializer().initPlatforms()
    }
}
