/*
 * Hooks the spread module into routing: when the autoinject mechanism calls shoot for the
 * addRouterIndex target, the SpreadRouter class is registered with Router.
 */
package com.bralavia.union.spread.export

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.miretor.stl.router.Router
import com.bralavia.union.spread.SpreadRouter

@AutoBowArrow(target = "addRouterIndex")
class RouterAutoBowArrow : IAutoBowArrow {
    override fun shoot() {
         Router.register(SpreadRouter::class.java)
    }

}
