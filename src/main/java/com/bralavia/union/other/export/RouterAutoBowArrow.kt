package com.bralavia.union.other.export

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.miretor.stl.router.Router
import com.bralavia.union.other.OtherRoutes

/**
 * Registration happens only through shoot(); nothing else in this class adds OtherRoutes to the
 * dispatcher.
 */
@AutoBowArrow(target = "addRouterIndex")
public class RouterAutoBowArrow: IAutoBowArrow {

    override fun shoot() {
        // Adds this module's route interface to the router index
        Router.register(OtherRoutes::class.java)
    }

}
