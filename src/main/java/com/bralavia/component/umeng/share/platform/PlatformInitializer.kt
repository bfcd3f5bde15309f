/*
 * Registers app keys and secrets with UMeng PlatformConfig from the ShareConfig that
 * ShareManager's provider supplies, and logs an error and does nothing when there is none.
 */
package com.bralavia.component.umeng.share.platform

import com.miretor.stl.util.Logger
import com.miretor.stl.util.StringUtils
import com.bralavia.component.umeng.share.manager.ShareManager
import com.umeng.socialize.PlatformConfig

class PlatformInitializer {

    fun initPlatforms() {
        val config = ShareManager.getInstance().getConfig()
        if (config == null) {
            Logger.e("未设置各分享平台 appKey")
            return
        }
        // Each platform is registered only when both its key and its secret are non-empty; if
        // either is missing, that platform is skipped without a log.
        if (StringUtils.isNotEmpty(config.wxKey)&&StringUtils.isNotEmpty(config.wxSecret)) {
            PlatformConfig.setWeixin(config.wxKey, config.wxSecret)
        }
        if (StringUtils.isNotEmpty(config.qqKey)&&StringUtils.isNotEmpty(config.qqSecret)) {
            PlatformConfig.setQQZone(config.qqKey, config.qqSecret)
        }
        if (StringUtils.isNotEmpty(config.sinaKey)&&StringUtils.isNotEmpty(config.sinaSecret)) {
            // Weibo also takes the callback URL, which is passed without an emptiness check.
            PlatformConfig.setSinaWeibo(config.sinaKey, config.sinaSecret, config.sinaCallBackUrl)
        }

    }

}
