/*
 * Declares routes under scheme "union" and host "app.example": each method binds a path to the
 * activity it opens and names the parameter that carries its argument.
 */
package com.bralavia.union.course

import com.miretor.stl.router.annotation.Activity
import com.miretor.stl.router.annotation.Param
import com.miretor.stl.router.annotation.Path
import com.miretor.stl.router.annotation.RouterHost
import com.miretor.stl.router.annotation.RouterScheme

@RouterHost("app.example")
@RouterScheme("union")
interface CourseRouter {

    @Path("course/list")
    @Activity(CourseListActivity::class)
    fun openCourseList(@Param("categoryid") category: String)

    @Path("course/detail")
    @Activity(CourseDetailActivity::class)
    fun openCourseDetail(@Param("courseid")courseId: String)

}
