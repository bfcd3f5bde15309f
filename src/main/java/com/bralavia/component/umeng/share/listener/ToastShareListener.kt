/*
 * Shows a toast for each outcome; onResult toasts only when isSuccess is true, so a false result
 * alone shows nothing. The class is open so callers can override single outcomes.
 */
package com.bralavia.component.umeng.share.listener

import com.bralavia.component.util.ToastUtils

open class ToastShareListener : ShareListener {

    override fun onResult(isSuccess: Boolean, shareChannel: String) {
        if (isSuccess) {
            ToastUtils.showToast("分享成功")
        }
    }

    override fun onFailure(shareChannel: String) {
        ToastUtils.showToast("分享失败")
    }

    override fun onCancel(shareChannel: String) {
        ToastUtils.showToast("分享取消")
    }
}
