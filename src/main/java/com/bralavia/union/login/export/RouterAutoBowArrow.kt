/*
 * Registers LoginRouter with Router when the injector calls shoot for the addRouterIndex target,
 * so the login routes can be reached.
 */
package com.bralavia.union.login.export

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.miretor.stl.router.Router
import com.bralavia.union.login.LoginRouter

@AutoBowArrow(target = "addRouterIndex")
class RouterAutoBowArrow : IAutoBowArrow {

    override fun shoot() {
        Router.register(LoginRouter::class.java)
    }
}
