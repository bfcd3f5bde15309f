/*
 * Models the achievement list response: totals like AchieveDetail's over a paged list of named
 * entries. Each entry has an Int total, right-side text, a link and string items.
 */
package com.bralavia.union.achieve.data.model

import androidx.annotation.Keep
import com.bralavia.component.page.PagedList

@Keep
data class AchieveResult(
    var totalAchievement: Long = 0L, //总业绩
    var totalOrder: Long = 0, //订单数
) : PagedList<AchieveResult.ListItem>() {
    @Keep
    data class ListItem(
        var name: String? = null, //名称
        var totalAchievement: Int = 0, //业绩
        var rightText: String? = null, //右侧文字
        var rightLink: String? = null, //点击链接
        var items: List<String>? = null,
    )
}
