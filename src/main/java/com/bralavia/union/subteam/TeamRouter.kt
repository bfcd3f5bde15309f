/*
 * Declares the team routes, with each path mapped to its activity and its arguments passed as
 * named params. TeamDetailActivity builds the detail and superior paths and fills in the userId
 * and superiorId params itself.
 */
package com.bralavia.union.subteam

import com.miretor.stl.router.annotation.Activity
import com.miretor.stl.router.annotation.Param
import com.miretor.stl.router.annotation.Path
import com.miretor.stl.router.annotation.RequestCode
import com.miretor.stl.router.annotation.RouterHost
import com.miretor.stl.router.annotation.RouterScheme

@RouterHost("app.example")
@RouterScheme("union")
internal interface TeamRouter {

    @Path("team/detail")
    @Activity(TeamDetailActivity::class)
    fun openDetail(
        @Param("userId") userId: String,
        @Param("superiorId") superiorId: String
    )

    /**
     * Declares a request code, which matches the result callback that TeamDetailActivity passes
     * when it opens this route.
     */
    @Path("team/superior")
    @Activity(SuperiorActivity::class)
    @RequestCode(3881)
    fun openSuperior(
        @Param("userId") userId: String,
        @Param("superiorId") superiorId: String,
        @Param("selectSuperiorId") selectSuperiorId: String
    )

    @Path("team/recruit")
    @Activity(RecruitUnionUserActivity::class)
    fun openRecruit(
        @Param("positionType") position: String,
        @Param("superiorId") superiorId: String
    )
}
