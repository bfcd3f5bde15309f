/*
 * Team detail reply: the user's own info, a total kept as a String, and the underling list. Every
 * field has a default, so each class gets a no-argument constructor.
 */
package com.bralavia.union.subteam.data.model

import androidx.annotation.Keep

@Keep
data class TeamDetail(
        var teamUserInfo: TeamUserInfo? = null,
        var total: String? = null,
        var list: List<UnderlingItem>? = null
) {

    @Keep
    data class TeamUserInfo(
            var name: String? = null,
            var userId: String? = null,
            var spreadId: String? = null,
            var telephone: String? = null,
            var position: String? = null,
            var superior: String? = null,
            var superiorId: String? = null,
            var canChangeSuperior: Boolean = false
    )

    /**
     * A Boolean cannot be null, so leave defaults to false and an item constructed without it
     * reads as not having left.
     */
    @Keep
    data class UnderlingItem(
            var name: String? = null,
            var leave: Boolean = false, // 是否离职
            var gender: String? = null,
            var userId: String? = null,
            var superiorId: String? = null // 上级id
    )

}
