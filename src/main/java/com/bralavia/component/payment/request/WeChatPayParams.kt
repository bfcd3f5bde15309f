/*
 * Holds WeChat Pay request fields for fastjson; each JSONField maps a property to its lowercase
 * key, for example packageValue to "package", since package is a Kotlin keyword.
 */
package com.bralavia.component.payment.request

import com.alibaba.fastjson.annotation.JSONField

class WeChatPayParams {

    @JSONField(name = "partnerid")
    var partnerId: String? = null
    @JSONField(name = "prepayid")
    var prepayId: String? = null
    @JSONField(name = "package")
    var packageValue: String? = null
    @JSONField(name = "noncestr")
    var nonceStr: String? = null
    @JSONField(name = "timestamp")
    var timestamp: String? = null
    @JSONField(name = "sign")
    var sign: String? = null
}
