/*
 * Share data from the init response, with JSON keys matching the property names; each field stays
 * null when its key is missing.
 */
package com.bralavia.union.invitation.model

import com.alibaba.fastjson.annotation.JSONField

data class ShareInfo(
    @JSONField(name = "shareChannel")
    val shareChannel: ArrayList<String>? = null,

    @JSONField(name = "shareContent")
    val shareContent: String? = null,

    @JSONField(name = "shareImg")
    val shareImg: String? = null,

    @JSONField(name = "shareLink")
    val shareLink: String? = null,

    @JSONField(name = "shareTitle")
    val shareTitle: String? = null,
)
