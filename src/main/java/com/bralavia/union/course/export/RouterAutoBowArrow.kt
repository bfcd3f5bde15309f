/*
 * Hands the CourseRouter class to Router.register whenever shoot is called; the AutoBowArrow
 * annotation tags this class with the target addRouterIndex.
 */
package com.bralavia.union.course.export

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.miretor.stl.router.Router
import com.bralavia.union.course.CourseRouter

@AutoBowArrow(target = "addRouterIndex")
class RouterAutoBowArrow: IAutoBowArrow {

    override fun shoot() {
        Router.register(CourseRouter::class.java)
    }
}
