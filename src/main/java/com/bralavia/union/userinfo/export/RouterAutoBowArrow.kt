/*
 * Registers the UserInfoRouter interface with Router when the auto-inject mechanism calls shoot
 * for the addRouterIndex target.
 */
package com.bralavia.union.userinfo.export

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.miretor.stl.router.Router
import com.bralavia.union.userinfo.UserInfoRouter

@AutoBowArrow(target = "addRouterIndex")
class RouterAutoBowArrow: IAutoBowArrow{
    override fun shoot() {
        Router.register(UserInfoRouter::class.java)
    }
}
