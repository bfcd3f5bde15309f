/*
 * Models the achievement detail response: the overall achievement and order totals alongside a
 * PagedList of per-order entries. Each entry holds the course, the order status, the user and
 * titled rows.
 */
package com.bralavia.union.achieve.data.model

import androidx.annotation.Keep
import com.bralavia.component.page.PagedList
import com.bralavia.union.base.data.CourseItem

@Keep
data class AchieveDetail(
    var totalAchievement: Long = 0L, //总业绩
    var totalOrder: Long = 0, //订单数
) : PagedList<AchieveDetail.ListItem>() {
    @Keep
    data class ListItem(
        var date: String? = null,
        var courseInfo: CourseItem? = null, //课程信息
        var orderStatus: String? = null, //订单状态
        var userInfo: UserInfo? = null, //用户信息
        var items: List<Items>? = null,
    ) {
        @Keep
        data class UserInfo(
            var avatar: String? = null,
            var gender: String? = null,
            var name: String? = null,
        )

        /**
         * Each row pairs a title with a right-side description.
         */
        @Keep
        data class Items(
            var rightDesc: String? = null,
            var title: String? = null,
        )
    }
}
