package com.bralavia.component.pay

/**
 * 支付回调
 */
interface PayCallback {

    /**
     * 支付成功
     *
     * @param message 提示信息
     */
    fun onSuccess(message: String?)

    /**
     * 支付失败
     *
     * @param errorMessage 错误信息
     */
    fun onFail(errorMessage: String?)

    /**
     * 取消
     */
    fun onCancel()

    /**
     * 等待中
     */
    fun onPending(pendingMessage: String?)
}
