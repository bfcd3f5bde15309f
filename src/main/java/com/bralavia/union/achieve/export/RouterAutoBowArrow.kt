/*
 * Registers the AchieveRouter class with Router each time shoot is called; the annotation's target
 * is addRouterIndex.
 */
package com.bralavia.union.achieve.export

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.miretor.stl.router.Router
import com.bralavia.union.achieve.AchieveRouter

@AutoBowArrow(target = "addRouterIndex")
class RouterAutoBowArrow : IAutoBowArrow {
    override fun shoot() {
        Router.register(AchieveRouter::class.java)
    }
}
