/*
 * Callbacks a share reports through, each given the channel string.
 */
package com.bralavia.component.umeng.share.listener

interface ShareListener {
    /**
     * 分享成功或失败
     */
    fun onResult(isSuccess: Boolean, shareChannel: String)

    /**
     * 分享失败
     */
    fun onFailure(shareChannel: String)

    /**
     * 分享取消
     */
    fun onCancel(shareChannel: String)
}
