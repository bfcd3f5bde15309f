/*
 * Reports the distribution channel that the Walle library reads from the app's APK. It falls back
 * to the app's package name when no channel is found or the channel is empty.
 */
package com.bralavia.component.util

import com.miretor.stl.util.StringUtils
import com.meituan.android.walle.WalleChannelReader

object ChannelUtil {

    @JvmStatic
    fun init() {}

    @JvmStatic
    val channel: String
        get() {
            val channelInfo = WalleChannelReader.getChannelInfo(AppContext.getContext())
            val channel = channelInfo?.channel
            return if (StringUtils.isNotEmpty(channel))
                channel!!
            else
                AppContext.getContext().packageName
        }
}
