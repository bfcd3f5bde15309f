package com.bralavia.union.global.data.model

import androidx.annotation.Keep

/**
 * Every field has a default, so a response missing any key still parses; both flags start false.
 */
@Keep
data class AppUpdateInfo(
        var versionDesc: String? = null,// 否 版本简介
        var downloadUrl: String? = null,// 否 下载地址
        var needUpdate: Boolean = false,// 否 是否需要更新
        var isforce: Boolean = false,// 否 是否强制更新
        var version: String? = null,// 否 版本
        var channels: List<String>? = null,// 否 渠道
        var miniVersion: String? = null,// 字段说明 小版本号
        var miniVersionDesc: String? = null// 字段说明 小版本说明
)
