/*
 * Registers the MessageRouter interface with Router when shoot runs, so its route declarations
 * become reachable; the annotation ties this class to the "addRouterIndex" target.
 */
package com.bralavia.union.message.export

import com.miretor.stl.router.Router
import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.bralavia.union.message.MessageRouter

/**
 * Classname:  router 模块的自动接线员
 *
 */
@AutoBowArrow(target = "addRouterIndex")
class RouterAutoBowArrow : IAutoBowArrow {

    override fun shoot() {
        Router.register(MessageRouter::class.java)
    }

}
