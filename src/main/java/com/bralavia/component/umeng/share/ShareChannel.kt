/*
 * Describes one share target: a display title, an icon value, a platform key string, an optional
 * ShareApp and the UMeng SHARE_MEDIA derived from that key. Channels are built through create, and
 * the companion reads the registered set back from ShareManager, whose provider owns the map. Both
 * lookups go through ShareManager.getInstance, so the first call also loads the provider.
 */
package com.bralavia.component.umeng.share

import com.bralavia.component.umeng.share.manager.ShareManager
import com.bralavia.component.umeng.share.model.ShareApp
import com.umeng.socialize.bean.SHARE_MEDIA

class ShareChannel {
    lateinit var title: String
    var icon = 0
    var media: SHARE_MEDIA? = null
    var shareApp: ShareApp? = null
    lateinit var platform: String

    /**
     * Leaves title and platform uninitialized; reading either before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    constructor()

    constructor(title: String, icon: Int, media: SHARE_MEDIA?, shareApp: ShareApp?, platform: String) {
        this.title = title
        this.icon = icon
        this.shareApp = shareApp
        this.media = media
        this.platform = platform
    }

    companion object {

        @JvmField
        val SINA_WEIBO = "ShareT_SinaWeibo"

        @JvmField
        val QZONE = "ShareT_QZone"

        @JvmField
        val QQ = "ShareT_QQ"

        @JvmField
        val WX_SESSION = "ShareT_WxSession"

        @JvmField
        val WX_TIMELINE = "ShareT_WxTimeline"

        @JvmField
        val SMS = "ShareT_SMS"

        @JvmField
        val COPY = "ShareT_COPY"


        @JvmStatic
        fun create(title: String, icon: Int, app: ShareApp?, platform: String): ShareChannel {
            // Media is derived from the key, so WX_TIMELINE yields WEIXIN_CIRCLE, while COPY or an
            // unrecognised key yields null.
            return ShareChannel(title, icon, toShareMedia(platform), app, platform)
        }

        fun findByKey(s: String?): ShareChannel? {
            // Returns null when the key is null or the provider's map has no entry for it.
            val channels = ShareManager.getInstance().getChannels() ?: return null
            return channels[s]
        }

        fun getAll(): List<ShareChannel> {
            val shareType = ShareManager.getInstance().getChannels()
                    ?: return emptyList()
            // Copies the values into a new list, so callers can change it without touching the
            // provider's map; order follows the map's iteration order.
            return ArrayList(shareType.values)
        }

        // Copy has no matching UMeng media and maps to null
        private fun toShareMedia(platform: String): SHARE_MEDIA? {
            // Starts as null so that any platform the when does not list falls through to null,
            // the same result COPY gives.
            var shareMedia: SHARE_MEDIA? = null
            when (platform) {
                QZONE -> {
                    shareMedia = SHARE_MEDIA.QZONE
                }
                WX_SESSION -> {
                    shareMedia = SHARE_MEDIA.WEIXIN
                }
                WX_TIMELINE -> {
                    shareMedia = SHARE_MEDIA.WEIXIN_CIRCLE
                }
                SMS -> {
                    shareMedia = SHARE_MEDIA.SMS
                }
                SINA_WEIBO -> {
                    shareMedia = SHARE_MEDIA.SINA
                }
                QQ -> {
                    shareMedia = SHARE_MEDIA.QQ
                }
                COPY -> {
                }
            }
            return shareMedia
        }
    }
}
