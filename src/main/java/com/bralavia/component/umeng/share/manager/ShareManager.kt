/*
 * Process-wide entry point that forwards share calls and lookups to a ShareProvider taken from
 * ComponentConfig. The provider is read once, when getInstance first builds the singleton. Every
 * method gives a null, empty or no-op result while the provider is absent.
 */
package com.bralavia.component.umeng.share.manager

import com.bralavia.component.base.config.ComponentConfig
import com.bralavia.component.umeng.share.ShareChannel
import com.bralavia.component.umeng.share.listener.ShareListener
import com.bralavia.component.umeng.share.model.ActivityShareAction
import com.bralavia.component.umeng.share.model.ShareConfig
import com.bralavia.component.umeng.share.model.ShareContent

class ShareManager private constructor() {
    private var provider: ShareProvider? = null

    companion object {
        private var shareManager: ShareManager? = null

        fun getInstance(): ShareManager {
            if (shareManager == null) {
                // Checked again inside the lock so two threads that both pass the first check
                // still create only one instance.
                synchronized(ShareManager::class.java) {
                    if (shareManager == null) {
                        shareManager = ShareManager()
                        // The provider is captured only here; a shareConfig set on ComponentConfig
                        // after this point is never seen.
                        shareManager!!.loadProvider()
                    }
                }
            }
            return shareManager!!
        }
    }

    fun getConfig(): ShareConfig? {
        val p = provider ?: return null
        return p.getConfig()
    }

    fun getChannels(): Map<String, ShareChannel>? {
        val p = provider
        if (p != null && p.channels != null) {
            return p.channels!!
        }
        // Callers always get a map back, empty when there is no provider or it has no channel map.
        return HashMap()
    }

    private fun loadProvider() {
        provider = ComponentConfig.getInstance().shareConfig
    }

    fun share(
        activity: androidx.fragment.app.FragmentActivity?, action: ActivityShareAction, channel: ShareChannel,
        shareModel: ShareContent, listener: ShareListener?
    ) {
        // Without a provider the request is dropped and the listener is never called.
        val p = provider ?: return
        p.share(activity, action, channel, shareModel, listener)
    }
}
