/*
 * Offers seven channels in a fixed order. Every share handed to this provider is answered with
 * onFailure for the channel's platform, so nothing is shared from here.
 */
package com.bralavia.union.config.impl

import androidx.fragment.app.FragmentActivity
import com.bralavia.component.umeng.share.ShareChannel
import com.bralavia.component.umeng.share.listener.ShareListener
import com.bralavia.component.umeng.share.manager.ShareProvider
import com.bralavia.component.umeng.share.model.ActivityShareAction
import com.bralavia.component.umeng.share.model.ShareApp
import com.bralavia.component.umeng.share.model.ShareContent

/**
 * The channels that the app's share dialog offers. ShareManager handles every one of them itself, so a channel
 * handed on here is one the app does not know: the listener hears that it failed.
 */
class ShareConfig : ShareProvider {

    override fun share(
        activity: FragmentActivity?, action: ActivityShareAction, channel: ShareChannel,
        shareModel: ShareContent, listener: ShareListener?
    ) {
        // With a null listener, the failure is dropped without notice.
        listener?.onFailure(channel.platform)
    }

    /**
     * No platform keys are configured, so PlatformInitializer registers no platform.
     */
    override fun getConfig(): com.bralavia.component.umeng.share.model.ShareConfig? {
        // Returns a new, empty ShareConfig on each call, never null.
        return com.bralavia.component.umeng.share.model.ShareConfig()
    }

    /**
     * Built once on first read. linkedMapOf keeps insertion order, so WX_SESSION comes first and
     * COPY last whenever the map is iterated.
     */
    override val channels: Map<String, ShareChannel>? by lazy {
        // Each key is the same constant passed as the channel's last argument. SMS and COPY pass
        // null where the others name their ShareApp.
        linkedMapOf(
            ShareChannel.WX_SESSION to ShareChannel.create("微信", 0, ShareApp.wechat, ShareChannel.WX_SESSION),
            ShareChannel.WX_TIMELINE to ShareChannel.create("朋友圈", 0, ShareApp.wechat, ShareChannel.WX_TIMELINE),
            ShareChannel.QQ to ShareChannel.create("QQ", 0, ShareApp.qq, ShareChannel.QQ),
            ShareChannel.QZONE to ShareChannel.create("QQ空间", 0, ShareApp.qq, ShareChannel.QZONE),
            ShareChannel.SINA_WEIBO to ShareChannel.create("微博", 0, ShareApp.weibo, ShareChannel.SINA_WEIBO),
            ShareChannel.SMS to ShareChannel.create("短信", 0, null, ShareChannel.SMS),
            ShareChannel.COPY to ShareChannel.create("复制链接", 0, null, ShareChannel.COPY)
        )
    }
}
