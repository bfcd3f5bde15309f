/*
 * One invitation or claim row that fastjson maps from JSON. recordId reads the id key and realName
 * reads realname, and every field defaults to null.
 */
package com.bralavia.union.invitation.model

import com.alibaba.fastjson.annotation.JSONField

data class InvitationRecord(
    @JSONField(name = "id")
    val recordId: String? = null,

    @JSONField(name = "date")
    val date: String? = null,

    @JSONField(name = "realname")
    val realName: String? = null,

    @JSONField(name = "telephone")
    val telephone: String? = null,

    @JSONField(name = "statusDesc")
    val statusDesc: String? = null,
) {
    /**
     * Null fields print as the text null, telephone included.
     */
    override fun toString(): String {
        return "Record(" +
                "id=$recordId, " +
                "date=$date, " +
                "realname=$realName, " +
                "telephone=$telephone, " +
                "statusDesc=$statusDesc" +
                ")"
    }
}
