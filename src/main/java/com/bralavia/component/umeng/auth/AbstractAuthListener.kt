/*
 * Base listener for third-party authorization results. On error it logs, then either hands off to
 * the subclass hook or shows the error text as a toast. On cancel of action 0 it shows a cancel
 * toast. Subclasses supply onLoginRequired and the remaining UMAuthListener callbacks.
 */
package com.bralavia.component.umeng.auth

import com.miretor.stl.util.Logger
import com.bralavia.component.util.ToastUtils
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * 作用：自定义第三方授权抽象类
 */
abstract class AbstractAuthListener : UMAuthListener {

    override fun onError(share_media: SHARE_MEDIA, action: Int, throwable: Throwable?) {
        Logger.e("share_media=$share_media action=$action", throwable ?: "")
        val message: String? = throwable?.message
        // A null or empty message stops here, so such errors are only logged, with no toast and no
        // onLoginRequired.
        if (message == null || message.isEmpty()) {
            return
        }
        // 错误码2002时交给子类处理，其余错误直接提示
        if (message.contains("错误码：2002")) {
            onLoginRequired()
        } else {
            when (action) {
                0 -> {
                    ToastUtils.showToast(message)
                }
                1 -> {
                    ToastUtils.showToast(message)
                }
                else -> {
                    ToastUtils.showToast(message)
                }
            }
        }
    }

    override fun onCancel(share_media: SHARE_MEDIA, action: Int) {
        if (action == 0) {
            ToastUtils.showToast("授权登录操作取消")
        }
    }

    /**
     * Invoked only for error messages containing the 2002 code text; every other non-empty error
     * becomes a toast.
     */
    protected abstract fun onLoginRequired()
}
