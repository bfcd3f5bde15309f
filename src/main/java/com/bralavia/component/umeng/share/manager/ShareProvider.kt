/*
 * Contract the configured share implementation fulfils: it performs the actual share for a channel
 * and its content, reporting to the optional listener. It also supplies the platform keys and the
 * string-keyed channel map that ShareManager exposes.
 */
package com.bralavia.component.umeng.share.manager

import com.bralavia.component.umeng.share.ShareChannel
import com.bralavia.component.umeng.share.listener.ShareListener
import com.bralavia.component.umeng.share.model.ActivityShareAction
import com.bralavia.component.umeng.share.model.ShareConfig
import com.bralavia.component.umeng.share.model.ShareContent

interface ShareProvider {
    fun share(
        activity: androidx.fragment.app.FragmentActivity?, action: ActivityShareAction, channel: ShareChannel,
        shareModel: ShareContent, listener: ShareListener?
    )

    fun getConfig(): ShareConfig?

    val channels: Map<String, ShareChannel>?
}
