/*
 * One page of CourseItem entries plus the sortType reported with it.
 */
package com.bralavia.union.course.data.model

import androidx.annotation.Keep
import com.bralavia.component.page.PagedList
import com.bralavia.union.base.data.CourseItem

@Keep
data class CourseListResult(
        var sortType: String?= null
): PagedList<CourseItem>()
