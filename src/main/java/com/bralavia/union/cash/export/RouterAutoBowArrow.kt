/*
 * Registers CashRouter with Router when the auto-inject framework calls shoot for the
 * addRouterIndex target.
 */
package com.bralavia.union.cash.export

import com.eastwood.common.autoinject.AutoBowArrow
import com.eastwood.common.autoinject.IAutoBowArrow
import com.miretor.stl.router.Router
import com.bralavia.union.cash.CashRouter

/**
 * 组件注册
 */
@AutoBowArrow(target = "addRouterIndex")
class RouterAutoBowArrow : IAutoBowArrow {

    override fun shoot() {
        Router
            .register(CashRouter::class.java)
    }
}
