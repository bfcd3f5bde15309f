/*
 * Declares the home/tab route, binding its index, clearflag, animation and actionUrl parameters to
 * HomeRouterHandler, which reads them back from the route's bundle.
 */
package com.bralavia.union.home.tab

import com.miretor.stl.router.annotation.Param
import com.miretor.stl.router.annotation.Path
import com.miretor.stl.router.annotation.RouterHandler
import com.miretor.stl.router.annotation.RouterHost
import com.miretor.stl.router.annotation.RouterScheme

@RouterHost("app.example")
@RouterScheme("union")
interface HomeTabRouter {

    @Path("home/tab")
    @RouterHandler(HomeRouterHandler::class)
    fun openHomeTab(
        @Param("index") index: Int,
        @Param("clearflag") clearflag: Boolean,
        @Param("animation") animation: Boolean,
        @Param("actionUrl") actionUrl: String
    )
}
