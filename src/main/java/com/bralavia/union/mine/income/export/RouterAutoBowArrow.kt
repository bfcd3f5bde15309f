/*
 * Registers IncomeRouter with Router when shoot runs; the AutoBowArrow annotation marks this class
 * with the addRouterIndex target.
 */
package com.bralavia.union.mine.income.export

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.miretor.stl.router.Router
import com.bralavia.union.mine.income.IncomeRouter

@AutoBowArrow(target = "addRouterIndex")
class RouterAutoBowArrow : IAutoBowArrow {
    override fun shoot() {
        Router.register(IncomeRouter::class.java)
    }
}
