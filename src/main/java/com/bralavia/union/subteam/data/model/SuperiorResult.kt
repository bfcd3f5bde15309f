/*
 * Superior list reply: the list and every item field default to null, so callers must check before
 * use.
 */
package com.bralavia.union.subteam.data.model

import androidx.annotation.Keep

@Keep
data class SuperiorResult(
        var list: List<SuperiorItem>? = null
) {

    @Keep
    data class SuperiorItem(
            var name: String? = null,
            var gender: String? = null,
            var userId: String? = null,
            var superiorId: String? = null // 上级id
    )

}
