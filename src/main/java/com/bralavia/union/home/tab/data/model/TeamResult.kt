/*
 * A team page result carrying a total count and position type, and paged over ListItem entries
 * that each describe one member.
 */
package com.bralavia.union.home.tab.data.model

import androidx.annotation.Keep
import com.bralavia.component.page.PagedList

@Keep
data class TeamResult(
        var total: Int = 0,
        var positionType: String? = null
) : PagedList<TeamResult.ListItem>() {

    /**
     * One member row; leave defaults to false and every other field to null.
     */
    @Keep
    data class ListItem(
            var name: String? = null,
            var leave: Boolean = false,
            var gender: String? = null,
            var userId: String? = null,
            var superiorId: String? = null
    )

}
