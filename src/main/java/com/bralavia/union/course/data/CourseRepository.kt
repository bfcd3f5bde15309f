/*
 * Wraps the course endpoints as GET requests: each method appends its path to AppConfig.BASE_URL,
 * builds the request parameters with MapUtil, and passes the caller's callback through to receive
 * the parsed result. The list call sends page, categoryId and sortType unchanged.
 */
package com.bralavia.union.course.data

import com.bralavia.component.http.BizResponseCallback
import com.bralavia.component.http.model.ApiClient
import com.bralavia.component.util.MapUtil
import com.bralavia.union.base.util.AppConfig
import com.bralavia.union.course.data.model.CourseDetail
import com.bralavia.union.course.data.model.CourseListResult

class CourseRepository: ApiClient() {

    fun getCourseList(page: Int, sortType: String, categoryId: String, callback: BizResponseCallback<CourseListResult>) {
        get(AppConfig.BASE_URL + "course/list", MapUtil()
                .add("page", page)
                .add("categoryId", categoryId)
                .add("sortType", sortType)
                , callback)
    }

    fun getCourseDetail(courseId: String, callback: BizResponseCallback<CourseDetail?>) {
        get(AppConfig.BASE_URL + "course/detail", MapUtil().add("courseId", courseId), callback)
    }

}
