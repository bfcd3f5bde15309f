package com.bralavia.component.payment

/**
 * Holds payment type identifiers for Alipay and WeChat, plus fixed messages for empty payment
 * info, WeChat missing, no channel and outdated WeChat.
 */
object PaymentConstants {

    object PaymentType {
        const val ALIPAY = "PAYMENTTYPE_ALIPAY"
        const val WEIXIN = "PAYMENTTYPE_WEIXIN"
    }

    const val payInfoEmpty = "支付信息为空"
    const val wechatNotInstalled = "您未安装微信"
    const val noPaymentChannel = "无支付渠道"
    const val wechatVersionTooLow = "微信版本过低，请更新后再试"
}
