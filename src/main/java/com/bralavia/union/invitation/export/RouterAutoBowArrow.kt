/*
 * Passes InvitationRouter's class to Router.register whenever shoot is called; the annotation tags
 * it with the "addRouterIndex" target.
 */
package com.bralavia.union.invitation.export

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.miretor.stl.router.Router
import com.bralavia.union.invitation.InvitationRouter

@AutoBowArrow(target = "addRouterIndex")
class RouterAutoBowArrow : IAutoBowArrow {
    override fun shoot() {
        Router.register(InvitationRouter::class.java)
    }
}
