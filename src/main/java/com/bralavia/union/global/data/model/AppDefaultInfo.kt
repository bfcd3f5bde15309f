/*
 * Holds the app's default agreement links, evaluation page path and contact addresses; every field
 * is nullable and starts as null.
 */
package com.bralavia.union.global.data.model

import androidx.annotation.Keep

@Keep
data class AppDefaultInfo(
        var registerAgreement: String? = null, // 注册协议地址
        var privacyAgreement: String? = null, // 隐私协议地址
        var evaluatingUrl: String? = null, // 平台评测H5路径
        var wxPublicAddress: String? = null, // 微信公众号
        var officialWebsite: String? = null
)
