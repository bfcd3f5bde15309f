/*
 * Registers the TeamRouter interface with Router when the auto-inject mechanism calls shoot for
 * the addRouterIndex target.
 */
package com.bralavia.union.subteam.export

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.miretor.stl.router.Router
import com.bralavia.union.subteam.TeamRouter

@AutoBowArrow(target = "addRouterIndex")
class RouterAutoBowArrow: IAutoBowArrow{
    override fun shoot() {
        Router.register(TeamRouter::class.java)
    }
}
