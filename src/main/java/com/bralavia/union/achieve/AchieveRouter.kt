/*
 * Declares two routes under the union scheme, which open the achievement list screen and the
 * achievement detail screen. Each route passes recordid and date, the same keys both view models
 * read from their params bundle.
 */
package com.bralavia.union.achieve

import com.miretor.stl.router.annotation.Activity
import com.miretor.stl.router.annotation.Param
import com.miretor.stl.router.annotation.Path
import com.miretor.stl.router.annotation.RouterHost
import com.miretor.stl.router.annotation.RouterScheme

@RouterHost("app.example")
@RouterScheme("union")
interface AchieveRouter {

    @Activity(AchieveListActivity::class)
    @Path("achieve/list")
    fun openList(
        @Param("recordid") recordId: String,
        @Param("date") date: String
    )

    @Activity(AchieveDetailActivity::class)
    @Path("achieve/detail")
    fun openDetail(
        @Param("recordid") recordId: String,
        @Param("date") date: String
    )

}
