/*
 * Registers the CustomerRouter class with Router whenever the auto-inject mechanism calls shoot
 * for the "addRouterIndex" target.
 */
package com.bralavia.union.customer.export

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.miretor.stl.router.Router
import com.bralavia.union.customer.CustomerRouter

@AutoBowArrow(target = "addRouterIndex")
class RouterAutoBowArrow : IAutoBowArrow {
    override fun shoot() {
        Router.register(CustomerRouter::class.java)
    }
}
