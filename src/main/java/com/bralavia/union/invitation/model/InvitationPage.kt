/*
 * Init response model holding status entries as string maps plus optional share data; either may
 * be null.
 */
package com.bralavia.union.invitation.model

import com.alibaba.fastjson.annotation.JSONField

data class InvitationPage(
    @JSONField(name = "statusMap")
    val statusMap: ArrayList<HashMap<String, String>>? = null,

    @JSONField(name = "shareInfo")
    val shareInfo: ShareInfo? = null,
)
