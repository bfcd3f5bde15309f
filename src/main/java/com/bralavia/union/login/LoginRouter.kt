/*
 * Declares the login module's routes under the union scheme and app.example host. Each path maps
 * to an activity, or, for logout, to a handler. A route may also add a fade transition or a
 * request code.
 */
package com.bralavia.union.login

import com.miretor.stl.router.annotation.Activity
import com.miretor.stl.router.annotation.Path
import com.miretor.stl.router.annotation.RequestCode
import com.miretor.stl.router.annotation.RouterHandler
import com.miretor.stl.router.annotation.RouterHost
import com.miretor.stl.router.annotation.RouterScheme
import com.miretor.stl.router.annotation.Transition

@RouterHost("app.example")
@RouterScheme("union")
interface LoginRouter {
    @Activity(LoginActivity::class)
    @Path("login/login")
    @Transition(FadeTransition::class)
    fun openLogin()

    /**
     * Has no activity, so opening this path only runs LogoutRouterHandler.
     */
    @Path("login/logout")
    @RouterHandler(LogoutRouterHandler::class)
    fun openLogout()

    @Activity(FillUnionApplyInfoActivity::class)
    @Path("login/fillInfo")
    @RequestCode(19)
    fun openFillInfo()

    @Activity(NoUnionUserActivity::class)
    @Path("login/nounion")
    @Transition(FadeTransition::class)
    @RequestCode(18)
    fun openNoUnion()
}
