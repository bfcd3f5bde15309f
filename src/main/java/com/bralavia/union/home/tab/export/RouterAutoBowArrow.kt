/*
 * Marked for the addRouterIndex target; its shoot hands the HomeTabRouter class to
 * Router.register, in the same way the Mis arrow registers its index.
 */
package com.bralavia.union.home.tab.export

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.miretor.stl.router.Router
import com.bralavia.union.home.tab.HomeTabRouter

@AutoBowArrow(target = "addRouterIndex")
class RouterAutoBowArrow : IAutoBowArrow {
    override fun shoot() {
        Router.register(HomeTabRouter::class.java)
    }
}
